/*
 * Drives the login activity under Robolectric through the Steps helpers and checks what the user
 * sees and what is stored. The tests cover an accepted and a rejected passcode, an empty field and
 * no network. They also cover a remembered passcode that signs in by itself on the next start and
 * an offline sign-in from kept data files. The rest cover showing the passcode, the link for
 * getting one, and a passcode handed in by an intent.
 */
package syvofen.pla.cz.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.pla.syvofen.R;
import syvofen.pla.cz.mainapp.settings.Settings;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void rightPasscodeOpensMainAndStoresPermissions() throws Exception {
        // signIn returns the intent of the next started activity, or null when none starts; false
        // leaves the passcode unremembered.
        Intent next = Steps.signIn(Steps.login(null), "1234", false);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both values are written by this sign-in; the default of true proves that false was
        // actually stored.
        assertEquals("10000", Settings.getPrefString(Settings.KEY_USER_PERMISSION, ""));
        assertFalse(Settings.getPrefBoolean(Settings.KEY_REMEMBER_PASSCODE, true));
    }

    @Test
    public void wrongPasscodeShowsTheFormAgainWithItsCode() throws Exception {
        SaP_LoginActivity login = Steps.login(null);

        assertNull(Steps.signIn(login, "9999", false));
        assertEquals(View.VISIBLE, login.mLoginFormView.getVisibility());
        // A rejected passcode reports code 1 in the toast, while a missing network reports -1
        // further below.
        assertEquals("Přihlášení se nezdařilo (kód 1).", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasscodeMarksTheField() {
        SaP_LoginActivity login = Steps.login(null);
        // With the field empty, the click only marks the field with an error and starts nothing.
        login.findViewById(R.id.button_login).performClick();

        assertEquals("Zadejte hodnotu.", String.valueOf(login.mPasscodeView.getError()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsCodeMinusOne() {
        Steps.goOffline();
        SaP_LoginActivity login = Steps.login(null);
        login.mPasscodeView.setText("1234");
        login.findViewById(R.id.button_login).performClick();

        assertEquals("Přihlášení se nezdařilo (kód -1).", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberedPasscodeLogsInByItselfOnTheNextStart() throws Exception {
        Steps.signIn(Steps.login(null), "1234", true);

        final SaP_LoginActivity again = Steps.login(null);
        // The second start signs in without a tap, so the test polls until an activity start is
        // queued.
        Steps.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);

        assertTrue(again.mRememberCodeView.isChecked());
        assertEquals("1234", again.mPasscodeView.getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedPasscodeOfflineNeedsTheKeptFiles() throws Exception {
        Steps.signIn(Steps.login(null), "1234", true);
        Steps.goOffline();

        assertNull(shadowOf(Steps.login(null)).getNextStartedActivity());
        assertEquals("Přihlášení se nezdařilo (kód -1).", ShadowToast.getTextOfLatestToast());

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Two empty files are enough here for the offline start to go ahead.
        new FileOutputStream(new File(dir, "lidi.txt")).close();
        new FileOutputStream(new File(dir, "struct.txt")).close();
        SaP_LoginActivity offline = Steps.login(null);

        // The login activity finishes itself once it has started the main one.
        assertTrue(offline.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showPasscodeShowsAndHidesIt() {
        SaP_LoginActivity login = Steps.login(null);
        login.mPasscodeView.setText("1234");

        login.mShowCodeView.setChecked(true);
        // Checking the box replaces the password transformation so the digits show; unchecking it
        // brings the password transformation back.
        assertFalse(login.mPasscodeView.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.mShowCodeView.setChecked(false);
        assertTrue(login.mPasscodeView.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void getPasscodeOpensThePasscodePage() {
        SaP_LoginActivity login = Steps.login(null);
        login.mGetPasscodeView.performClick();

        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://secure.company.example/sec/projects/mSAP_Auth/default.aspx?id=3",
                view.getDataString());
    }

    @Test
    public void handedInPasscodeFillsTheField() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://secure.waterboard.example/secure/projects/mSAP_Auth/4321"));
        // The passcode is taken either from the end of a view link's path or from the new-passcode
        // extra.
        assertEquals("4321", Steps.login(link).mPasscodeView.getText().toString());

        Intent extra = new Intent(RuntimeEnvironment.getApplication(), SaP_LoginActivity.class)
                .putExtra(SaP_Application.EXTRAS_PARAM_NEW_PASSCODE, "8765");
        assertEquals("8765", Steps.login(extra).mPasscodeView.getText().toString());
    }
}
