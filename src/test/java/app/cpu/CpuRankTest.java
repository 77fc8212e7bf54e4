/*
 * Starts the application under Robolectric with the board platform set to sdm845. It checks that a
 * Qualcomm resolver is chosen, that the support level stays -1, and that exactly one multipart
 * device report reaches a local DeviceReportServer, whose address goes in through the
 * device.report.url system property. A second start must post nothing.
 */
package app.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.camera.core.SupportLevel;
import app.cpu.resolver.QualcommCpuResolver;
import app.util.media.AppUtils;

import com.pelmero.opencamera.CameraApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import server.DeviceReportServer;

@RunWith(RobolectricTestRunner.class)
public class CpuRankTest {
    DeviceReportServer server;

    /**
     * Clears the system property and the static detector, so later tests neither report to a
     * stopped server nor reuse this detector.
     */
    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("device.report.url");
        AppUtils.cpuDetector = null;
    }

    @Test
    public void unknownCpuIsReportedOnceToTheLocalServer() throws Exception {
        server = DeviceReportServer.start(0);
        System.setProperty("device.report.url", server.url());
        ShadowSystemProperties.override("ro.board.platform", "sdm845");
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the DeviceInfo preferences removes the SP_DEVICE_INFO flag, so this start
        // behaves as the first one.
        context.getSharedPreferences("DeviceInfo", 0).edit().clear().commit();
        AppUtils.cpuDetector = null;

        // the app's start
        ((CameraApplication) context).onCreate();

        assertTrue(AppUtils.cpuDetector instanceof QualcommCpuResolver);
        assertEquals(-1, SupportLevel.getInstance().level);
        // Polls up to 500 times at 20 ms, about 10 seconds, waiting for the stored flag rather
        // than for onCreate to return.
        for (int i = 0; i < 500 && !context.getSharedPreferences("DeviceInfo", 0).getBoolean("SP_DEVICE_INFO", false); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.received.size());
        DeviceReportServer.Received report = server.received.get(0);
        assertEquals("/deviceInfo/insertDeviceInfo", report.path);
        assertEquals("1", report.appEdition);
        assertEquals("a", report.os);
        assertTrue(report.contentType, report.contentType.startsWith("multipart/form-data"));
        assertTrue(report.body, report.body.contains("name=\"data\"") && report.body.contains("\"socVendor\":\"Qualcomm\""));

        // The next start finds the report sent and posts nothing.
        AppUtils.cpuDetector = null;
        ((CameraApplication) context).onCreate();
        Thread.sleep(500);
        assertEquals(1, server.received.size());
    }
}
