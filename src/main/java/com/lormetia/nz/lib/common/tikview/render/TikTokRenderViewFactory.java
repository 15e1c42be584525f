package com.lormetia.nz.lib.common.tikview.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Makes the feed's render views: a TextureRenderView whose picture fills the page.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        // Each call makes a new TextureRenderView, wrapped so its scale follows each video's
        // shape.
        return new TikTokRenderView(new TextureRenderView(context));
    }
}
