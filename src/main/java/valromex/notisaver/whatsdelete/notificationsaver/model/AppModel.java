/*
 * Pairs an installed application's ApplicationInfo with its stored AppInfo row and a list of
 * NotifInfo records. Equality depends only on package name, so an AppModel equals another
 * AppModel, or an AppInfo, that has the same package name.
 */
package valromex.notisaver.whatsdelete.notificationsaver.model;

import android.content.pm.ApplicationInfo;

import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

import valromex.notisaver.whatsdelete.notificationsaver.database.AppInfo;
import valromex.notisaver.whatsdelete.notificationsaver.database.NotifInfo;

public class AppModel {

    @Ignore
    private List<NotifInfo> notificationsList;
    @Ignore
    private ApplicationInfo packageInfo;
    @Ignore
    private AppInfo savedValues;

    public AppModel(ApplicationInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public ApplicationInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(ApplicationInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Only this constructor creates the notification list; the ApplicationInfo constructor leaves
     * it null.
     */
    public AppModel() {
        notificationsList = new ArrayList<>();
    }

    public List<NotifInfo> getNotificationsList() {
        return notificationsList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppModel) {
            return (packageInfo.packageName.equals(((AppModel) obj).getPackageInfo().packageName));
        }else if (obj instanceof AppInfo){
            return (packageInfo.packageName.equals(((AppInfo) obj).getPackageName()));
        }
        // Any other type falls back to Object's identity comparison.
        return super.equals(obj);
    }

    public void setSavedValues(AppInfo savedValues) {
        this.savedValues = savedValues;
    }

    public AppInfo getSavedValues() {
        return savedValues;
    }
}
