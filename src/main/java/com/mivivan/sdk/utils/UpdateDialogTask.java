/*
 * Builds and shows the update dialog. AppUpdater.showUpdateDialog posts this task to the UI
 * thread, and it reads AppUpdater.appContext, which isUpdateNeeded must have set.
 */
package com.mivivan.sdk.utils;

import android.app.AlertDialog;

/*
* A Runnable that shows an alert dialog
*/
class UpdateDialogTask implements Runnable {

    final int action;
    final String url;

    UpdateDialogTask(int action, String url) {
        this.action = action;
        this.url = url;
    }

    @Override
    public void run() {
        // Resource IDs are looked up by name at run time. A missing name yields 0, and getString
        // then throws Resources.NotFoundException.
        int message = AppUpdater.appContext.getResources().getIdentifier("yxd_update_title", "string", AppUpdater.appContext.getPackageName());

        int title = AppUpdater.appContext.getResources().getIdentifier("yxd_update_title", "string", AppUpdater.appContext.getPackageName());
        int confirm = AppUpdater.appContext.getResources().getIdentifier("yxd_confirm", "string", AppUpdater.appContext.getPackageName());

        AlertDialog.Builder builder = new AlertDialog.Builder(AppUpdater.appContext);
        builder.setMessage(AppUpdater.appContext.getResources().getString(message));
        builder.setTitle(AppUpdater.appContext.getResources().getString(title));
        builder.setPositiveButton(AppUpdater.appContext.getResources().getString(confirm), new UpdateDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes the dialog, so confirm is the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }
}
