/*
 * Checks DownloadManager against a ResourceServer whose files live in a temporary served folder,
 * with downloads written into a separate local folder. Every call passes results::add as its
 * callback, so each reported DownloadState lands in the shared queue and result() takes exactly
 * one of them. The served tree holds a.png and c.png but no b.png, so fetching b.png always fails.
 * tearDown stops the server after each test.
 */
package com.pelmero.opencamera.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelmero.opencamera.bean.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.ResourceServer;

public class DownloadManagerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    ResourceServer server;
    File served;
    File local;
    /**
     * Blocking, so result() can wait for a report that arrives after checkAndDownload or
     * downloadRes has already returned.
     */
    final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        served = temp.newFolder("served");
        local = temp.newFolder("local");
        new File(served, "tutorial/scene_mode").mkdirs();
        Files.write(new File(served, "tutorial/scene_mode/a.png").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(served, "tutorial/scene_mode/c.png").toPath(), new byte[] {4});
        server = ResourceServer.start(0, served.toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to 10 s, then requires the queue to be empty, so a call that reports twice fails
     * here. A timeout returns null, which then fails the caller's assertEquals.
     */
    Object result() throws InterruptedException {
        Object state = results.poll(10, TimeUnit.SECONDS);
        assertEquals(0, results.size());
        return state;
    }

    @Test
    public void checkAndDownloadFetchesOnlyMissingFilesAndLeavesNothingOnFailure() throws Exception {
        File target = new File(local, "scene_mode/a.png");
        // local/scene_mode does not exist yet, so the download has to create the parent folder
        // before it writes.
        DownloadManager.checkAndDownload(server.url() + "tutorial/scene_mode/a.png", target.getPath(), results::add);
        assertEquals(DownloadState.SUCCESS, result());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));

        // Present locally: reported at once, the server is not asked.
        server.stop();
        DownloadManager.checkAndDownload(server.url() + "tutorial/scene_mode/a.png", target.getPath(), results::add);
        // poll() without a timeout returns null at once, so this passes only if the callback ran
        // before checkAndDownload returned.
        assertEquals(DownloadState.SUCCESS, results.poll());

        // The server is gone: FAIL, and no partial file is left to pass for a download.
        File other = new File(local, "scene_mode/c.png");
        DownloadManager.checkAndDownload(server.url() + "tutorial/scene_mode/c.png", other.getPath(), results::add);
        assertEquals(DownloadState.FAIL, result());
        assertEquals(Arrays.asList("a.png"), Arrays.asList(other.getParentFile().list()));
    }

    @Test
    public void downloadResFetchesInOrderAndStopsAtTheFirstFailure() throws Exception {
        String base = server.url() + "tutorial/scene_mode/";
        File a = new File(local, "a.png");
        File b = new File(local, "b.png");
        File c = new File(local, "c.png");
        // b.png is absent on the server: a is downloaded, b fails and c is never fetched, and a
        // single FAIL is reported rather than one per entry.
        DownloadManager.downloadRes(new ArrayDeque<>(Arrays.asList(new DownloadInfo(base + "a.png", a.getPath()),
                new DownloadInfo(base + "b.png", b.getPath()), new DownloadInfo(base + "c.png", c.getPath()))), results::add);
        assertEquals(DownloadState.FAIL, result());
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(a.exists(), b.exists(), c.exists()));

        // a is already on disk and c is on the server, so the whole queue ends in a single
        // SUCCESS.
        DownloadManager.downloadRes(new ArrayDeque<>(Arrays.asList(new DownloadInfo(base + "a.png", a.getPath()),
                new DownloadInfo(base + "c.png", c.getPath()))), results::add);
        assertEquals(DownloadState.SUCCESS, result());
        assertFalse(b.exists());
        assertArrayEquals(new byte[] {4}, Files.readAllBytes(c.toPath()));
    }
}
