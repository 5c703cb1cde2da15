/*
 * Tests the update check that MainActivity starts on launch, against the newest version the server
 * offers. By default the server offers a newer version with a three-line note. The other tests
 * call setNewestVersion or stop the server, then watch the UpdateManager log lines, because no
 * dialog appears in those cases. Dialogs are found through ShadowDialog, and the tests wait for
 * them because the check answers after startHome returns.
 */
package com.lantalio.atom.sighthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lantalio.atom.sighthome.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The upgrade check MainActivity starts: dialog with the note, download and install, forced update. */
public class UpgradeTest extends AppTest {

    /**
     * getLatestDialog gives the last dialog shown in this test, or null before the check has
     * answered.
     */
    private static Dialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsTheNoteAndConfirmedDownloadOpensTheInstaller() {
        MainActivity home = startHome().get();
        Dialog dialog = awaitDialog();
        assertEquals("1. 首页卡片改版\n2. 新增手机号查询订单\n3. 修复若干问题",
                ((TextView) dialog.findViewById(R.id.atom_sighthome_upgrade_content)).getText().toString());

        // Confirming starts the download, and the progress view must be visible at once.
        dialog.findViewById(R.id.atom_sighthome_upgrade_button_confirm).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.atom_sight_upgrade_download_progress).getVisibility());
        Intent[] install = new Intent[1];
        // Started intents are taken one by one and dropped until an ACTION_VIEW one turns up. The
        // one-element array carries the result out of the lambda, which cannot assign a local.
        await(() -> {
            Intent next;
            while (install[0] == null && (next = shadowOf(home).getNextStartedActivity()) != null) {
                install[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            return install[0] != null;
        });

        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer intent's data is a file path, and the downloaded package must exist with
        // nonzero length.
        File apk = new File(install[0].getData().getPath());
        assertTrue(apk.length() > 0);
        // The dialog is gone once the installer is opened.
        assertFalse(dialog.isShowing());
    }

    private static void awaitLog(String msg) {
        await(() -> ShadowLog.getLogsForTag("UpdateManager").stream().anyMatch(l -> l.msg.equals(msg)));
    }

    @Test
    public void noNewerVersionShowsNothing() {
        // The offered version, 1 with name 1.0, is not newer than the app, so the check only logs.
        server.setNewestVersion(1, "1.0", false, "同一版本");
        startHome();
        awaitLog("已经是最新版本");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCheckShowsNothing() {
        // With the server stopped the check fails, and only the log shows that it ran.
        server.stop();
        startHome();
        awaitLog("检查是否有更新失败");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateStaysUpAfterDismiss() {
        // The third argument is true here, making the update forced.
        server.setNewestVersion(3, "3.0", true, "必须升级");
        startHome();
        Dialog dialog = awaitDialog();

        // Neither cancel nor back may close a forced dialog, so its window stays attached and
        // still holds this note.
        dialog.findViewById(R.id.atom_sighthome_upgrade_button_cancel).performClick();
        dialog.onBackPressed();

        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("必须升级",
                ((TextView) dialog.findViewById(R.id.atom_sighthome_upgrade_content)).getText().toString());

        // The back key doesn't cancel the download either.
        dialog.findViewById(R.id.atom_sighthome_upgrade_button_confirm).performClick();
        dialog.onBackPressed();

        View install = dialog.findViewById(R.id.atom_sighthome_upgrade_button_install);
        // The install button becomes enabled when the download finishes, which shows that back did
        // not stop it.
        await(install::isEnabled);
    }
}
