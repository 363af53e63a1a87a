package com.tordavio.android.view;

import android.widget.ImageView;

/**
 * Shows the loaded bitmap on the tagged image view and refreshes the list.
 */
final class ImageBitmapUpdater implements Runnable
{

    final MiniBlogAvatarLoader owner;
    
    ImageBitmapUpdater(MiniBlogAvatarLoader loader)
    {
        this.owner = loader;
    }

    @Override
    public void run()
    {
        // The view is found by its tag, feedId. If the row has scrolled away or been re-tagged,
        // the lookup returns null and nothing changes. This touches views, so it must run on the
        // UI thread.
        ImageView image = (ImageView) owner.adapter.listView.findViewWithTag(owner.feedId);
        if (image != null && owner.avatar != null)
        {
            image.setImageBitmap(owner.avatar);
            owner.adapter.listView.getAdapter().notifyDataSetChanged();
        }
    }
    
}
