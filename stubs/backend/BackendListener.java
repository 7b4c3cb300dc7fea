// Stand-in for the app's backend: brings it up once in the test JVM (outside the Robolectric sandbox)
// before the first test and takes it down after the last. Registered as surefire's JUnit listener.
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }

    @Override
    public void testStarted(Description description) {
        Backend.start();
    }

    @Override
    public void testRunFinished(Result result) {
        Backend.stop();
    }
}
