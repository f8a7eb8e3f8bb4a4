package com.callevo.copilotcommercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * An {@link ImageSwitcher} that loads its images from URLs. Its factory must make
 * {@link NetworkImageView}s.
 */
public class NetworkImageSwitcher extends ImageSwitcher {

    public NetworkImageSwitcher(Context context) {
        super(context);
    }

    public NetworkImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url into the next view and switches to it.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        NetworkImageView image = (NetworkImageView) getNextView();
        image.setImageUrl(url, imageLoader);
        showNext();
    }
}
