/*
 * Shared constants: angle and logarithm factors, text and screen size codes, activity request
 * codes, and static flags for logging and release behaviour. No two request codes are equal, so a
 * result handler can tell which request came back.
 */
package syvofen.pla.cz.mainapp.utils;

public class Const {
	/**
	 * Radians-to-degrees factor, about 57.2958, so π/2 radians times RHO gives 90 degrees.
	 */
	public static final float RHO = (float) (180.0/Math.PI);
	/**
	 * Natural logarithm of 10; dividing ln(x) by it gives log10(x), e.g. ln(100)/LOG10 = 2.
	 */
	public static final double LOG10 = 2.3025850929940459010936139660011;
	public static final double LOGdiv2 = -0.6931471805599453; // log(1/2)
	
	public static final int TEXT_SIZE_SMALL = 0, TEXT_SIZE_MEDIUM = 1, TEXT_SIZE_BIG = 2, TEXT_SIZE_HUGE = 3, TEXT_SIZE_XHUGE = 4;
	/**
	 * Not final and never assigned here, so both read 0 until other code sets them.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;

	public static final int
	SCREEN_SIZE_SMALL = 0,
	SCREEN_SIZE_MEDIUM = 1,
	SCREEN_SIZE_LARGE = 2,
	SCREEN_SIZE_XLARGE = 3,
	SCREEN_SIZE_XXLARGE = 4;

	public static final int PRECISION = 5;
	/**
	 * Square root of 3, kept as a literal rather than computing Math.sqrt(3) at each use.
	 */
	public static final double SQRT3 = 1.7320508075688772;
	public static final String LIN_SE = "\n"; 
	public static final int REQUEST_VOICE_INPUT = 10011;
	public static final int REQUEST_NAME = 10012;
	public static final int REQUEST_FILE_MAP = 10013;
	
	public static final int REQUEST_BLUETOOTH_CONNECT = 10008;
	public static final int REQUEST_NAVIGATE_TO = 10009;
	public static final int REQUEST_LOCATION_HOME = 10120;
	public static final int REQUEST_LOCATION_WORK = 10121;
	
	public static final int REQUEST_IMPORT = 10003;
	public static final int REQUEST_IMPORT_SCREEN_MULTI_DATA = 10004;
	public static final int REQUEST_IMPORT_SCREEN_SAVE_PLACE = 10005;
	public static final int REQUEST_IMPORT_SCREEN_GC_DATA = 10006;
	public static final int REQUEST_IMPORT_TRACK = 10014;
	public static final int REQUEST_IMPORT_SCREEN_MULTI_DATA_TRACK = 10015;
	public static final int REQUEST_GOOGLE_LOGIN = 20001;
	public static final int REQUEST_GOOGLE_MAP = 20002;
	public static final int REQUEST_GOOGLE_MY_MAPS_WAYPOINT_DATA = 20003;
	public static final int REQUEST_GOOGLE_MY_MAPS_NEW_MAP = 20004;
	public static final int REQUEST_PATH_EDIT_DIALOG_DATA = 20005;
	
	public static final String CONST_STRUCT = "struct", CONST_LIDI = "lidi";
	public static final int REQUEST_LOCATION_BY_ADDRESS = 10101;
	public static final int REQUEST_LOCATION_BY_CONTACT = 10102;
	public static final int REQUEST_LOCATION_BY_COORDINATES = 10103;
	public static final int REQUEST_LOCATION_BY_GPS = 10104;
	public static final int REQUEST_LOCATION_BY_MAP_CENTER = 10105;
	public static final int REQUEST_LOCATION_BY_POI = 10106;

	public static final int REQUEST_LOCATION = 10100;

	/**
	 * These flags are not final, so they can be switched at runtime and every reader sees the
	 * change.
	 */
	public static boolean STATE_DEBUG_LOGS = false;
	public static boolean STATE_RELEASE = true;
	public static boolean STATE_TRACK_APPLICATION = true;
	public static boolean STATE_SAVE_LOG_TO_FILE = true;

	private static final boolean RELEASE = true;
}
