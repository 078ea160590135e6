package syvofen.pla.cz.mainapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.pla.syvofen.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginForm() {
        SaP_LoginActivity login = Steps.login(null);

        assertEquals(View.VISIBLE, login.findViewById(R.id.internal_login_form).getVisibility());
        assertTrue(Steps.texts(login.getWindow().getDecorView()).contains("Přihlásit"));
    }
}
