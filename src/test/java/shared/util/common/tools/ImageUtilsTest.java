/*
 * Checks that ImageUtils.normalizeLink returns absolute links unchanged and prefixes relative ones
 * with AppConstants.BASE_URL.
 */
package shared.util.common.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cover.core.config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    @Test
    public void normalizeLinkKeepsAbsoluteAndResolvesRelativeAgainstBaseUrl() {
        AppConstants.BASE_URL = "http://127.0.0.1:9000/";
        try {
            assertEquals("https://content.example/a/b.json", ImageUtils.normalizeLink("https://content.example/a/b.json"));
            assertEquals("http://127.0.0.1:9000/templates/t1.json", ImageUtils.normalizeLink("templates/t1.json"));
        } finally {
            // Runs even when an assertion fails, so the changed static address does not leak into
            // other tests in the same JVM.
            AppConstants.BASE_URL = "http://localhost:8089/";
        }
    }
}
