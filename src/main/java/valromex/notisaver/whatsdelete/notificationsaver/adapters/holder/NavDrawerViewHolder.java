/*
 * Binds one navigation drawer entry to its title, subtext and optional icons, and turns a tap into
 * an action on the running MainActivity. Each tap is dispatched by the entry's id. Settings builds
 * an Intent that goes through onNavItemSelected, while the other listed ids call methods on
 * MainActivity's static instance. Every tap then closes the drawer from its start edge.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adapters.holder;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valromex.notisaver.whatsdelete.notificationsaver.R;
import valromex.notisaver.whatsdelete.notificationsaver.activities.MainActivity;
import valromex.notisaver.whatsdelete.notificationsaver.adapters.BaseItemHolder;
import valromex.notisaver.whatsdelete.notificationsaver.model.NavDrawer;
import valromex.notisaver.whatsdelete.notificationsaver.setting.Setting;

public class NavDrawerViewHolder extends BaseItemHolder<NavDrawer> {

    ImageView mImgIcLeft, mImgIcRight;
    TextView mTvTitle, mTvSubText;

    public NavDrawerViewHolder(View itemView) {
        super(itemView);

        mImgIcLeft = itemView.findViewById(R.id.imgIconLeftNavDrawerMain);
        mImgIcRight = itemView.findViewById(R.id.imgIconRighNavDrawerMain);
        mTvSubText = itemView.findViewById(R.id.tvSubTextNavDrawerMain);
        mTvTitle = itemView.findViewById(R.id.tvTitleNavDrawerMain);

        // Each holder loads the font from assets again, once for each of the two text views.
        mTvTitle.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "Dosis-SemiBold.ttf"));
        mTvSubText.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "Dosis-SemiBold.ttf"));

    }


    @Override
    public void bindData(NavDrawer navDrawer, int position, int count) {
        super.bindData(navDrawer, position, count);


        // An entry whose isVisibility() returns false gets no text, icons or click listener from
        // this bind.
        if (navDrawer.isVisibility()) {

            mTvTitle.setText(navDrawer.getTitle());
            mTvSubText.setText(navDrawer.getSubText());

            // -1 marks a missing icon; the image view is then left untouched and keeps whatever it
            // showed before.
            if (navDrawer.getIconLeft() != -1) {
                mImgIcLeft.setImageResource(navDrawer.getIconLeft());
            }

            if (navDrawer.getIconRight() != -1) {
                mImgIcRight.setImageResource(navDrawer.getIconRight());
            }


            itemView.setOnClickListener(view -> {
                Intent intent = null;

                // Only the settings case sets intent; the other cases act directly, and an id
                // matching no case still closes the drawer.
                switch (navDrawer.getId()) {
                    case NavDrawer.ID_SETTINGS:
                        MainActivity.showFBAds();
                        intent = new Intent(itemView.getContext(), Setting.class);

                        break;
                    case NavDrawer.ID_SHARE_APP:

                        MainActivity.sInstance.shareApp();
                        break;
                    case NavDrawer.ID_RATE_US:
                        MainActivity.sInstance.rateUs();
                        break;
                    case NavDrawer.ID_MORE_APPS:
                        MainActivity.sInstance.moreApps();
                        break;
                    case NavDrawer.ID_EDIT_GROUP:
                        MainActivity.sInstance.startEditGroupActivity();
                        break;
                    // The literal id 6 calls policy().
                    case 6:
                        MainActivity.sInstance.policy();
                        break;


                }
                // Non-null only for settings; setAnim is called on the item's context cast to
                // MainActivity, and then the Intent is passed to onNavItemSelected with an empty
                // second argument.
                if (intent != null) {

                    ((MainActivity) itemView.getContext()).setAnim(true, 25);

                    MainActivity.sInstance.onNavItemSelected(intent, "");
                }
                MainActivity.sInstance.drawer.closeDrawer(Gravity.START);


            });
        }


    }
}
