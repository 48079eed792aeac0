/*
 * Runs the app-update flow and reports each outcome to Unity. checkUpdate asks UpdateControl for a
 * version check and answers through its callbacks. It sends a status code to the "LoginCamera"
 * object or offers a download dialog. Accepting the dialog shows the shared progressDialog and
 * calls downloadUpdateInstall, which fetches the APK into the update directory. On success it
 * either prompts or calls install, which launches the package installer and then exits the app.
 * The download callbacks dismiss progressDialog on success, failure and cancellation.
 */
package com.calvalio.cmd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;

import com.calvalio.control.ActivityMgr;
import com.calvalio.control.SystemNotifier;
import com.calvalio.control.UpdateControl;
import com.calvalio.crazycatcher.CrazyCatcher;
import com.calvalio.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class CalvalioCmd {
    /**
     * Shared between the download dialogs opened in checkUpdate and the callbacks in
     * downloadUpdateInstall, which dismiss it. It is null until the first download is accepted,
     * hence the null checks before dismiss.
     */
    static ProgressDialog progressDialog;

    /**
     * manual decides whether toasts tell the user that no update was found or that the check
     * failed. The Unity status message is sent either way.
     */
    public static void checkUpdate(final Activity act,final boolean manual) {
        final ActivityMgr actMgr =  CrazyCatcher.getActivityMgr();
        UpdateControl uc = CrazyCatcher.getUpdateControl();
        uc.check(new UpdateControl.CheckCallback() {
            @Override
            public void onUpdated(String msg) {
                if (manual) {
                    if (actMgr.getCurrentActivity() != null) {
                        Utils.showToast(actMgr.getCurrentActivity(), "未检查到更新");
                    }
                }
                // new Handler() binds to the calling thread's Looper, so the Unity message is
                // queued to run after the current callback returns, not sent inline.
                new Handler().post(new Runnable(){  
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("LoginCamera", "appVersionUpdateFinish", "0");
                    }
                });
            }

            @Override
            public void onOutdated(final String newVersion, final String msg, final String url,final boolean force) {
              
              // The name holds no path separator, so getName returns it unchanged; for newVersion
              // "1.2.3" the target becomes "<update dir>/acmeapp.1.2.3.apk".
              final String file = CrazyCatcher.getUpdateApkPath() + "/" + new File("acmeapp." + newVersion + ".apk").getName();
              
                ConnectivityManager connMgr =
                        (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
                connMgr.getActiveNetworkInfo();
                // With no last activity the outdated result is dropped silently, and no Unity
                // message is sent on that path.
                Activity acty = actMgr.getLastActivity();
                if (acty != null) {
                   // force changes the dialog text and the cancel code sent to Unity: "2" for a
                   // forced update, "1" for an optional one. Both confirm buttons start the same
                   // download.
                   if (force == true)
                   {
                       new AlertDialog.Builder(acty).setTitle("下载更新")
                       .setMessage(msg + "\n此版本为重要版本\n是否下载更新并安装？")
                       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                            Utils.showToast(acty, "正在下载更新");

                            // The dialog is indeterminate and not cancelable, so it stays up until
                            // a download callback dismisses it.
                            progressDialog =
                                    ProgressDialog.show(act, null, "正在下载更新，请稍候...",
                                            true, false);
                            
                            // installPrompt is passed as false, so a finished download goes
                            // straight to install without a second dialog.
                            downloadUpdateInstall(acty, url, file, msg, manual, false,force);
                           }
                       })
                       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               new Handler().post(new Runnable(){  
                                   @Override
                                   public void run() {
                                       UnityPlayer.UnitySendMessage("LoginCamera", "appVersionUpdateFinish", "2");

                                   }  
                               }); 
                           }
                       }).show();
                   }
                   else
                   {
                        new AlertDialog.Builder(acty).setTitle("下载更新")
                        .setMessage(msg + "\n是否下载更新并安装？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                             Utils.showToast(acty, "正在下载更新");

                             progressDialog =
                                     ProgressDialog.show(act, null, "正在下载更新，请稍候...",
                                             true, false);
                             
                             downloadUpdateInstall(acty, url, file, msg, manual, false,force);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Handler().post(new Runnable(){  
                                    @Override
                                    public void run() {
                                        UnityPlayer.UnitySendMessage("LoginCamera", "appVersionUpdateFinish", "1");

                                    }  
                                }); 
                            }
                        }).show();
                   }
                } 
            }

            @Override
            public void onFailure(final String msg) {
                Activity acty = actMgr.getLastActivity();
                if (manual)
                    if (acty != null) {
                        Utils.showToast(acty, "检查更新失败");
                    }
                new Handler().post(new Runnable(){  
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("LoginCamera", "appVersionUpdateFinish", "3");
                    }  
                }); 
            }
        });
    }
    
    /**
     * Only the callbacks here react to the download's outcome, and all of them are driven by
     * UpdateControl.download. manual turns on the system notification and the failure toast.
     * installPrompt asks for confirmation before installing. force makes that confirmation
     * impossible to decline.
     */
    public static void downloadUpdateInstall(final Activity act,final String url, final String file, final String msg,final boolean manual,final boolean installPrompt,final boolean force) {
        final ActivityMgr actMgr =  CrazyCatcher.getActivityMgr();
        UpdateControl uc = CrazyCatcher.getUpdateControl();
        uc.download(url, file, new UpdateControl.DownloadCallback() {
            @Override
            public void onStart() {
               
                // When manual is false no notification is shown, and the progress and clear steps
                // below are skipped to match.
                if (manual)
                    CrazyCatcher.getSystemNotifier().showDownloadUpdateNotification(true);
            }

            @Override
            public void onProgress(long curr, long total) {
 
                if (manual) {
                    SystemNotifier sn = CrazyCatcher.getSystemNotifier();
                    // Multiplying by 100 before dividing keeps integer division from truncating to
                    // zero; curr 512 of total 2048 gives 51200 / 2048 = 25 percent.
                    int progress = (int)((100 * curr) / total);
                    sn.updateDownloadUpdateNotification(progress);
                }
            }

            @Override
            public void onSuccess(String url, final String file) {
                // The progress dialog comes down first on every outcome, before any notification
                // is cleared or an install dialog appears.
                if (progressDialog != null) progressDialog.dismiss();
                if (manual) {
                    SystemNotifier sn = CrazyCatcher.getSystemNotifier();
                    sn.clearDownloadUpdateNotification();
                }

                Activity acty =  actMgr.getLastActivity();
                // For a forced update the prompt has no cancel button, and its cancel listener
                // also installs. Backing out of the dialog therefore still installs.
                if(force == true)
                {
                    if (acty != null && installPrompt) {
                        new AlertDialog.Builder(acty).setTitle("安装更新")
                                .setMessage("\n" + msg + "\n此版本为重要版本\n")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                        install(acty, file);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        install(acty, file);
                                    }
                                }).show();
                    }else{
                        // The fallback to the activity passed in lets the install go ahead when
                        // the activity manager has no last activity.
                        install(acty != null ? acty : act, file);
                    }
                }
                else
                {
                    // For an optional update with a prompt but no last activity, nothing happens
                    // and the downloaded file is left in place.
                    if (installPrompt) {
                        if (acty != null) {
                            new AlertDialog.Builder(acty).setTitle("安装更新")
                                    .setMessage("\n" + msg + "\n").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            install(acty, file);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        // Declining only closes the dialog; the APK stays at the
                                        // download path.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }
                    } else {
                        install(acty != null ? acty : act, file);
                    }
                }
            }

            @Override
            public void onFailure(final String msg) {
                if (progressDialog != null) progressDialog.dismiss();
                if (manual) {
                    SystemNotifier sn = CrazyCatcher.getSystemNotifier();
                    sn.clearDownloadUpdateNotification();
                }

                // The failure message from UpdateControl is shown as-is, and only for manual
                // downloads; checkUpdate never tells Unity about a download failure.
                Activity acty = actMgr.getLastActivity();
                if (manual)
                    if (acty != null) {
                        Utils.showToast(acty, msg);
                    }
            }

            @Override
            public void onCancelled() {
                // Cancellation only tears down the progress and notification UI; no message
                // reaches the user or Unity.
                if (progressDialog != null) progressDialog.dismiss();
                if (manual) {
                    SystemNotifier sn = CrazyCatcher.getSystemNotifier();
                    sn.clearDownloadUpdateNotification();
                }
            }
        });
    }
    
    /**
     * Hands the APK to whatever activity handles the package-archive MIME type through a file Uri.
     */
    public static void install(final Activity act, String file) {
        File f = new File(file);
        Uri uri = Uri.fromFile(f);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        act.startActivity(intent);
        // CrazyCatcher.exit(true) runs right after startActivity returns, so the app shuts itself
        // down once the installer has been started.
        CrazyCatcher.exit(true);
    }
}
