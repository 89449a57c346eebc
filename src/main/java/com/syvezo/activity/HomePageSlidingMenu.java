/*
 * A side-menu fragment that fills in the user's name and avatar and wires its panels to click
 * listeners. Setup happens in onActivityCreated, after onCreateView has inflated the layout, so
 * getView is non-null there. Each listener keeps this fragment and casts its activity to
 * MainActivity2 only when clicked, so the menu must be hosted by that activity for the clicks to
 * work.
 */
package com.syvezo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvezo.taian.R;
import com.syvezo.user.utils.UserManager;

public class HomePageSlidingMenu extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_menu_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserManager userManager = UserManager.getInstance();
        TextView userNameView = (TextView) getView().findViewById(R.id.username);
        // The name is read once here, so a later change of user is not shown until the view is set
        // up again.
        String username = userManager.getUser().getUserName();
        userNameView.setText(username);
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageView userImageView = (ImageView) getView().findViewById(R.id.user_img);
        // The same placeholder shows while loading, for an empty URL and on failure, and a loaded
        // image is cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.userimage)
                .showImageForEmptyUri(R.drawable.userimage)
                .showImageOnFail(R.drawable.userimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(userManager.getUserImageUrl(), userImageView, options);
        userImageView.setOnClickListener(new UserImageClickListener(this));

        View feedbackPanel = getView().findViewById(R.id.feedback);
        feedbackPanel.setOnClickListener(new FeedbackClickListener(this));

        View aboutPanel = getView().findViewById(R.id.about);
        aboutPanel.setOnClickListener(new AboutClickListener(this));

        View sharePanel = getView().findViewById(R.id.share);
        sharePanel.setOnClickListener(new ShareClickListener(this));

        View menuClose = getView().findViewById(R.id.menu_close);
        menuClose.setOnClickListener(new MenuCloseClickListener(this));

    }


}
