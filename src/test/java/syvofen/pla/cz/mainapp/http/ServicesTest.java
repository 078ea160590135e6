package syvofen.pla.cz.mainapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final String AUTH_URL =
            "https://www.company.example/intranet/projects/webservices/auth/AuthService.asmx?WSDL";

    /** Writes down what the service reports, in order. */
    private static class Events implements IWsdl2CodeEvents {
        final List<String> seen = new ArrayList<String>();

        public void Wsdl2CodeFinished(String methodName, Object data) {
            seen.add("finished " + methodName + " " + data);
        }

        public void Wsdl2CodeFinishedWithException(Exception ex) {
            seen.add("exception");
        }

        public void Wsdl2CodeStartedRequest() {
            seen.add("started");
        }

        public void Wsdl2CodeEndedRequest() {
            seen.add("ended");
        }
    }

    private static void waitForEvents(Events events, int count) throws Exception {
        for (int i = 0; i < 400 && events.seen.size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void pinAndTestAnswerFromTheAuthService() {
        AuthService service = new AuthService();
        service.setUrl(AUTH_URL);

        assertEquals("0_10000", service.Pin("1234", "3"));
        assertEquals("1_00000", service.Pin("0000", "3"));
        assertEquals("Test OK", service.Test());
    }

    @Test
    public void asyncCallsReportToTheHandler() throws Exception {
        Events events = new Events();
        AuthService service = new AuthService(events, AUTH_URL, 10);

        service.PinAsync("5678", "3");
        waitForEvents(events, 3);
        service.TestAsync();
        waitForEvents(events, 6);

        assertEquals("[started, ended, finished Pin 0_00000, started, ended, finished Test Test OK]",
                events.seen.toString());
    }

    @Test
    public void pinWithoutTheServiceGivesMinusOneAndTheException() {
        Events events = new Events();
        AuthService service = new AuthService(events, "https://www.company.example:8443/AuthService.asmx", 10);

        assertEquals("-1", service.Pin("1234", "3"));
        assertEquals("[exception]", events.seen.toString());
    }

    @Test
    public void isValidSendsThePassAndGivesTheAnswer() {
        String answer = new WebserviceCall().isValid("GetList", "1234");

        assertTrue(answer, answer.startsWith("[{\"Jmeno\":\"Jan\""));
        assertNull(new WebserviceCall().isValid("IsValid", "1234"));
    }
}
