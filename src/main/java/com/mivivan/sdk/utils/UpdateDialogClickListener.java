/*
 * When confirm is pressed, runs the action code carried by UpdateDialogTask. Code 1 opens the URL
 * and exits, 2 calls skipUpdate, and 3 opens the Play Store; any other code only dismisses the
 * dialog.
 */
package com.mivivan.sdk.utils;

import android.content.DialogInterface;

/*
* A listener for the confirm button of the update dialog.
*/
class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogTask task;

    UpdateDialogClickListener(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (task.action) {
            case 1:
                AppUpdater.openUrlAndExit(AppUpdater.appContext, task.url);
                break;
            case 2:
                AppUpdater.skipUpdate(task.url);
                break;
            case 3:
                AppUpdater.openInAppStore(AppUpdater.appContext, task.url);
                break;
        }
        dialog.dismiss();
    }
}
