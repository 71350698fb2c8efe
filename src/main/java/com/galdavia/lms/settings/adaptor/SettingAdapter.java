/*
 * Feeds a list of settings menu items into a RecyclerView, one row per item showing its label and
 * icon. Each row's click handler decides what to do by comparing the item's label, ignoring case,
 * with the type string of each menu type. It then launches sharing, rating, e-mail, terms, about,
 * offline-content or login screens. SettingManager supplies the support e-mail, academy name and
 * terms text at click time, so the values used are those current when the row is tapped.
 */
package com.galdavia.lms.settings.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.UserUtils;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.lms.settings.stuct.SettingItem;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class SettingAdapter  extends RecyclerView.Adapter<SettingAdapter.SSViewHolder> {
    private final BaseActivity context;
    /**
     * The caller's list is stored by reference, so later changes to it show up only after the
     * adapter is notified.
     */
    private final List<SettingItem> list;
    private final  SettingManager manager;
    public SettingAdapter(BaseActivity context, List<SettingItem> list, SettingManager manager) {
        this.context = context;
        this.list=list;
        this.manager = manager;
    }



    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_settings , parent, false);
        return new SSViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        // An exception while binding, such as an item with a bad icon resource, is printed and
        // skipped, leaving the row with whatever content it showed before.
        try {
            SettingItem menuModule = list.get(position);
            holder.updateData(menuModule);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;
        SSViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;

            navItemName = rootView.findViewById(R.id.navItemName);
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);



        }

        /**
         * Called on every bind, so a recycled holder gets the new label, icon and click listener
         * of its current item.
         */
        public void updateData(final SettingItem menuModule) {

            navItemName.setText(menuModule.getLabel());
            imgViewIcon.setImageResource(menuModule.getResourceId());
           rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label, not a separate id, drives the dispatch; a label matching no type
                    // does nothing on click. For example, a label "about us" matches a type string
                    // "About Us" because equalsIgnoreCase is used.
                    String menu=menuModule.getLabel();
                    if(SettingItem.SettingMenuType.Tell_a_Friends.getType().equalsIgnoreCase(menu)){
                        //Tell a Friends
                        ScreenLauncher.launchShareApp(context);

                    }else if(SettingItem.SettingMenuType.Rate_App.getType().equalsIgnoreCase(menu)){
                        //Rate App
                        ScreenLauncher.launchRateApp(context);

                    }else if(SettingItem.SettingMenuType.Contact_Us.getType().equalsIgnoreCase(menu)){
                        //Contact Us
                        if(TextUtils.isEmpty( manager.getSupportEmail())){
                            // With no support e-mail configured the user only sees a toast, and no
                            // e-mail screen opens.
                            context.showShortToast(context.getString(R.string.support_email_is_not_config));
                            return;
                        }
                        ScreenLauncher.launchEmailActivity(context, Utils.getFeedbackFooterString(), manager.getSupportEmail(), manager.getAcademyName());

                    }else if(SettingItem.SettingMenuType.Term_of_Services.getType().equalsIgnoreCase(menu)){
                        //Term of Services
                        if(TextUtils.isEmpty(manager.getTermsOfServiceText())){
                            ScreenLauncher.launchWebActivity(context, context.getString(R.string.galdavia_terms_of_service), "about:blank");
                        }else{
                            ScreenLauncher.launchTermsOfServicesActivity(context, context.getString(R.string.galdavia_terms_of_service));
                        }

                    }else if(SettingItem.SettingMenuType.About_Us.getType().equalsIgnoreCase(menu)){
                        //About Us
                       ScreenLauncher.launchAboutUsActivity(context, context.getString(R.string.about_us));

                    }else if(SettingItem.SettingMenuType.Offline_Content.getType().equalsIgnoreCase(menu)){
                        //Offline Content
                        ScreenLauncher.launchDeleteOfflineContentActivity(context, SettingItem.SettingMenuType.Offline_Content.getType());

                    }else if(SettingItem.SettingMenuType.Logout.getType().equalsIgnoreCase(menu)){

                        //Logout
                        UserUtils.logoutUser(false,context);
                        ScreenLauncher.launchLoginActivity(context);

                    }

                }
            });

        }
    }

}
