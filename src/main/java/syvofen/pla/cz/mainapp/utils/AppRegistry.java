/*
 * Holds process-wide static references to the Application, the main activity and the login
 * activity, so any code can reach them without passing them along. Each register call overwrites
 * the previous reference, and each getter returns the last one registered, or null before any
 * registration.
 */
package syvofen.pla.cz.mainapp.utils;

import android.app.Application;

import syvofen.pla.cz.mainapp.MainActivity;
import syvofen.pla.cz.mainapp.SaP_LoginActivity;

/**
 * Statické odkazy na aplikaci a na hlavní a přihlašovací activity.
 */

public class AppRegistry {
	protected static MainActivity main;
	private static SaP_LoginActivity login;
	private static Application app;
	
	public AppRegistry() {
	
	}
	
	public static void registerMain(MainActivity actm) {
		main = actm;	
	}
	
	public static MainActivity getMain() {
		return main;
	};
	
	public static void registerApp(Application ma) {
		app = ma;
	}
	
	public static Application getApp() {
		return app;
	}
	
	public static void registerLogin(SaP_LoginActivity actm) {
		login = actm;
	}
	
	public static SaP_LoginActivity getLogin() {
		return login;
	};    
	

}
