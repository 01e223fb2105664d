/*
 * Sets up a GLSurfaceView preview and a horizontal picker whose items map one to one onto the
 * EffectRender instances made by createEffects. A tap in the picker queues that effect on
 * FrameRenderer; the GL thread swaps it in at its next frame and draws a fixed drawable through
 * it. The options menu starts a purchase through the shared BillingHelper, and onActivityResult
 * hands the result back to the billing processor. The PurchaseListener callbacks answer with a
 * dialog.
 */
package com.zaldelia.vhs_vintgae_camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.zaldelia.vhs_vintgae_camera.Library.render.EffectRender;
import com.zaldelia.vhs_vintgae_camera.Library.render.FrameInfo;
import com.zaldelia.vhs_vintgae_camera.Library.render.utils.Scheme;
import com.zaldelia.vhs_vintgae_camera.Library.render.utils.TextureUtils;
import com.zaldelia.vhs_vintgae_camera.billing.BillingHelper;
import com.zaldelia.vhs_vintgae_camera.billing.PurchaseListener;
import com.zaldelia.vhs_vintgae_camera.effects.*;
import com.zaldelia.vhs_vintgae_camera.util.AppUtils;
import com.zaldelia.vhs_vintgae_camera.util.HorizontalListView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Previews a frame through the effect picked below it, and sells the effects and ad removal.
 */
public class MainActivity extends Activity implements PurchaseListener {

    /**
     * Product ids that the options menu passes to BillingProcessor.purchase.
     */
    static final String FX_PRODUCT = "com.zaldelia.purchase.vhs_vintage_fx";
    static final String REMOVE_ADS_PRODUCT = "com.zaldelia.purchase.vhs_vintage_removeads";

    private GLSurfaceView preview;
    private HorizontalListView filterList;
    FrameRenderer renderer;

    /**
     * Picker item 0 shows the frame as it is; items 1 to 40 show it through an effect.
     */
    public static EffectRender[] createEffects() {
        // Order matters: the picker shows thumbnails by the same position. The list from
        // AppUtils.getVhsFilterIds therefore needs at least as many entries as this array, 41
        // here, or getView throws IndexOutOfBoundsException.
        return new EffectRender[]{new EffectRender(),
                new GrainVignetteFilter(), new HermiteGridFilter(), new HorizontalWaveFilter(), new OldFilmFilter(),
                new RadialWarpFilter(), new StaticNoiseShader(), new VhsEffectFilter(), new VhsEffectFilter2(),
                new VhsEffectFilter3(), new VhsEffectFilter4(), new VhsEffectFilter5(), new VhsEffectFilter6(),
                new VhsEffectFilter7(), new VhsEffectFilter8(), new VhsEffectFilter9(), new VhsEffectsFilter(),
                new VhsFilter(), new VhsFilter2(), new VhsFilter3(), new VhsFilter4(), new VhsFilter5(),
                new VhsFilter6(), new VhsFilter7(), new VhsFilter9(), new VhsGlitchFilter(), new VhsGlitchFilter2(),
                new VhsNoiseShaderFilter(), new VhsShaderFilter(), new VhsShaderFilter2(), new VhsShaderFilter3(),
                new VhsShaderFilter4(), new VhsShaderFilter5(), new VhsShaderFilter6(), new VhsShaderFilter7(),
                new VhsShaderFilter8(), new VhsShaderFilter9(), new VhsTapeFilter(), new VhsVintageFilter(),
                new VintageBlotchFilter(), new VintageShaderFilter()};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter and the renderer share one set of effect objects, so a pick may hand the
        // renderer the very instance it already holds. Picking the current effect again releases
        // its program, and the same frame builds it anew.
        final EffectRender[] effects = createEffects();
        renderer = new FrameRenderer(this, effects[0]);
        preview = findViewById(R.id.preview);
        // GLSurfaceView requires the client version to be set before setRenderer, which also
        // starts the GL thread.
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(renderer);

        final List<Integer> thumbnails = AppUtils.getVhsFilterIds(this);
        filterList = findViewById(R.id.filter_list);
        filterList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return effects.length;
            }

            @Override
            public Object getItem(int position) {
                return effects[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = LayoutInflater.from(MainActivity.this).inflate(R.layout.filter_item, parent, false);
                ((ImageView) item.findViewById(R.id.filter_image)).setImageResource(thumbnails.get(position));
                return item;
            }
        });
        filterList.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                filterList.highlightItem(position, effects.length);
                // The tap arrives on the UI thread, so setEffect only queues the effect; the GL
                // work waits for the renderer's thread.
                renderer.setEffect(effects[position]);
            }
        });

        BillingHelper.getInstance().initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be told of the activity's pause and resume. Pausing stops its GL
        // thread and may drop the context, and then onSurfaceCreated runs again on resume.
        preview.onResume();
    }

    @Override
    protected void onPause() {
        preview.onPause();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item other than buy_fx buys ad removal, so a new menu item needs its own branch
        // here.
        String productId = item.getItemId() == R.id.buy_fx ? FX_PRODUCT : REMOVE_ADS_PRODUCT;
        BillingProcessor billingProcessor = BillingHelper.getInstance().getBillingProcessor();
        // When the processor is null, a tap does nothing.
        if (billingProcessor != null) {
            billingProcessor.purchase(this, productId);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingProcessor billingProcessor = BillingHelper.getInstance().getBillingProcessor();
        // handleActivityResult returns true when the result belonged to a purchase flow; only
        // other results reach the default handling.
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void OnPurchased(int itemId) {
        tell(R.string.purchased);
    }

    @Override
    public void OnPuchaseRestored(boolean result) {
        tell(R.string.restored);
    }

    private void tell(int messageId) {
        // Builds the dialog from string resources: the chosen message, the app name and the ok
        // label.
        AppUtils.createAlertDialog(this, getString(messageId), getString(R.string.app_name),
                getString(R.string.ok)).show();
    }

    /**
     * Draws the placeholder frame through the current effect. A picked effect takes over at the
     * next frame, on the GL thread, and the one it replaces is released there.
     */
    static class FrameRenderer implements GLSurfaceView.Renderer {

        private final Context context;
        /**
         * A hand-off slot between the UI thread, which sets it, and the GL thread, which empties
         * it. Only the latest pick before a frame is applied.
         */
        private final AtomicReference<EffectRender> nextEffect = new AtomicReference<>();
        /**
         * Touched only on the GL thread once the renderer runs, so it needs no synchronisation.
         */
        private EffectRender effect;
        /**
         * Texture id of the preview frame; it is valid only in the context where onSurfaceCreated
         * made it.
         */
        private int frameTexture;
        private int width;
        private int height;

        FrameRenderer(Context context, EffectRender effect) {
            this.context = context;
            this.effect = effect;
        }

        void setEffect(EffectRender effect) {
            nextEffect.set(effect);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // a new GL context: the effect builds its program again
            effect.release();
            frameTexture = TextureUtils.loadTexture(
                    TextureUtils.loadBitmap(context, Scheme.DRAWABLE.wrap("" + R.drawable.preview_frame)));
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // getAndSet(null) consumes the pick, so each pick is applied on exactly one frame.
            EffectRender picked = nextEffect.getAndSet(null);
            if (picked != null) {
                // The old effect is released here because its program lives in this GL context and
                // can only be deleted on this thread.
                effect.release();
                effect = picked;
            }
            // A new FrameInfo each frame carries the size last reported by onSurfaceChanged.
            effect.drawFrame(frameTexture, new FrameInfo(width, height));
        }
    }
}
