/*
 * A full-screen editor that applies one of fifteen art filters to a single gallery photo and can
 * save the filtered result. onCreate reads the photo bean from the launching intent, decodes the
 * bitmap off the UI thread, then sizes the GPUImageView to the bitmap's aspect ratio and installs
 * filter 0. Picking an item in the horizontal list swaps in a new MultiPassFilter2 for that index,
 * the saturation and contrast bars feed the live filter and are remembered in two progress fields,
 * and holding the compare button shows an effect-free GlFilter. Saving rebuilds the filter from
 * the stored index and progress values, renders it onto the source bitmap in the background and
 * opens the completion screen.
 */
package com.valberex.photomaker.editor.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valberex.photo.master.android.R;
import com.valberex.photomaker.editor.android.GalleryApplication;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.bean.AllBean;
import com.valberex.photomaker.editor.android.filter.core.GlFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.ArtFilterChain;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter.common.MultiPassFilter2;
import com.valberex.photomaker.editor.android.filter.filters.artfilter1.ArtFilter1;
import com.valberex.photomaker.editor.android.filter.filters.artfilter10.ArtCoalFilter;
import com.valberex.photomaker.editor.android.filter.filters.artfilter11.WaterFilterGroup;
import com.valberex.photomaker.editor.android.filter.filters.artfilter12.ArtFilter12;
import com.valberex.photomaker.editor.android.filter.filters.artfilter13.ArtFilter13;
import com.valberex.photomaker.editor.android.filter.filters.artfilter2.ArtFilter2;
import com.valberex.photomaker.editor.android.filter.filters.artfilter3.ArtFilter3;
import com.valberex.photomaker.editor.android.filter.filters.artfilter4.ArtFilter4;
import com.valberex.photomaker.editor.android.filter.filters.artfilter5.ArtFilter5;
import com.valberex.photomaker.editor.android.filter.filters.artfilter6.ArtFilter6;
import com.valberex.photomaker.editor.android.filter.filters.artfilter7.ArtFilter7;
import com.valberex.photomaker.editor.android.filter.filters.artfilter8.ArtFilter8;
import com.valberex.photomaker.editor.android.filter.filters.artfilter9.ArtFilter9;
import com.valberex.photomaker.editor.android.filter.image.GPUImageView;
import com.valberex.photomaker.editor.android.state.Flags;
import com.valberex.photomaker.editor.android.utils.AllUtils;
import com.valberex.photomaker.editor.zerosdk.AdLoader;
import com.mopub.ads.common.special.internal.MoPubAdBean;
import com.mopub.ads.common.special.internal.SnowAdMgr;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilterProActivity extends BaseAll.MyBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private GPUImageView gpuImageView;
    private ImageView saveImageView;
    private AppCompatSeekBar saturationSeekBar;
    private AppCompatSeekBar contrastSeekBar;
    private LinearLayout loadingLayout;
    private View saturationLayout;
    private View contrastLayout;
    private RecyclerView artFilterRecyclerView;
    private ArtFilterListAdapter artFilterListAdapter;
    /**
     * Stays null until the background load finishes; saving renders from this bitmap, not from
     * what the view currently shows.
     */
    private Bitmap srcBitmap;
    /**
     * The filter currently installed on the view, null until the first image is displayed; the
     * seek bar and compare handlers do nothing while it is null.
     */
    private AllUtils.Filters.Base artFilter;

    private AllBean.GalleryPhotoBean sourceBean = null;
    /**
     * Adapter index of the chosen filter, passed to MultiPassFilter2 whenever the filter is
     * rebuilt.
     */
    private int position = 0;// 选中的filter
    /**
     * Kept so createCurrentFilter can reapply the slider settings to a freshly built filter.
     */
    private int saturationProgress;// 饱和度进度
    private int contrastProgress;// 对比度进度
    private GlFilter defaultFilter;
    public static final String EXTRA_PHOTO_BEAN = "res_bean";

    public AllBean.GalleryPhotoBean getSourceBean() {
        return sourceBean;
    }

    public void setSourceBean(AllBean.GalleryPhotoBean sourceBean) {
        this.sourceBean = sourceBean;
    }

    public RecyclerView getArtFilterRv() {
        return artFilterRecyclerView;
    }

    public void setArtFilterRv(RecyclerView artFilterRecyclerView) {
        this.artFilterRecyclerView = artFilterRecyclerView;
    }

    public GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    public void setGpuImageView(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
    }

    public LinearLayout getLoadingLayout() {
        return loadingLayout;
    }

    public void setLoadingLayout(LinearLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public ArtFilterListAdapter getArtFilterListAdapter() {
        return artFilterListAdapter;
    }

    public void setArtFilterListAdapter(ArtFilterListAdapter artFilterListAdapter) {
        this.artFilterListAdapter = artFilterListAdapter;
    }

    public ImageView getSaveIv() {
        return saveImageView;
    }

    public void setSaveIv(ImageView saveIv) {
        this.saveImageView = saveIv;
    }

    public View getSaturationLayout() {
        return saturationLayout;
    }

    public void setSaturationLayout(View saturationLayout) {
        this.saturationLayout = saturationLayout;
    }

    public View getContrastLayout() {
        return contrastLayout;
    }

    public void setContrastLayout(View contrastLayout) {
        this.contrastLayout = contrastLayout;
    }

    public AppCompatSeekBar getContrastSeekBar() {
        return contrastSeekBar;
    }

    public void setContrastSeekBar(AppCompatSeekBar contrastSeekBar) {
        this.contrastSeekBar = contrastSeekBar;
    }

    public AppCompatSeekBar getSaturationSeekBar() {
        return saturationSeekBar;
    }

    public void setSaturationSeekBar(AppCompatSeekBar saturationSeekBar) {
        this.saturationSeekBar = saturationSeekBar;
    }

    public AllUtils.Filters.Base getArtFilter() {
        return artFilter;
    }

    public void setArtFilter(AllUtils.Filters.Base artFilter) {
        this.artFilter = artFilter;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap srcBitmap) {
        this.srcBitmap = srcBitmap;
    }

    public int getSaturationProgress() {
        return saturationProgress;
    }

    public void setSaturationProgress(int saturationProgress) {
        this.saturationProgress = saturationProgress;
    }

    public int getContrastProgress() {
        return contrastProgress;
    }

    public void setContrastProgress(int contrastProgress) {
        this.contrastProgress = contrastProgress;
    }

    public GlFilter getDefaultFilter() {
        return defaultFilter;
    }

    public void setDefaultFilter(GlFilter defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both early exits return before setContentView, so no views are bound and nothing is
        // loaded for a launch without a photo bean.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        sourceBean = intent.getParcelableExtra(EXTRA_PHOTO_BEAN);
        if (sourceBean == null) {
            finish();
            return;
        }
        // Installed only while the compare button is held down.
        defaultFilter = new GlFilter();// 默认无效果的filter

        setContentView(R.layout.activity_art_filter);
        bindViews();
        setupRecyclerView();
        // The decode runs asynchronously, so the list and sliders are live before any filter
        // exists; artFilter stays null until displayBitmap posts its work.
        loadSourceBitmap();

        AdLoader.preloadAds();

        // 显示横幅广告
        adLayout = findViewById(R.id.ad_layout);
        // adLayout is assigned just before the request so the listener can place the banner into
        // it.
        AdLoader.loadBannerAd(bannerLoadListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        artFilterRecyclerView = findViewById(R.id.artfilter_recyclerview);
        gpuImageView = findViewById(R.id.imageView);
        loadingLayout = findViewById(R.id.loading_layout);
        saturationLayout = findViewById(R.id.saturation_layout);
        saturationSeekBar = findViewById(R.id.saturation_seekbar);
        contrastLayout = findViewById(R.id.contrast_layout);
        contrastSeekBar = findViewById(R.id.contrast_seekbar);
        // Both bars share one callback, which tells them apart by comparing the SeekBar instance.
        saturationSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.back).setOnClickListener(this);

        saveImageView = findViewById(R.id.save);
        saveImageView.setOnClickListener(this);

        // Consuming every touch on the loading overlay keeps taps from reaching the list, sliders
        // and buttons beneath it while loading or saving.
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The activity's own onTouch handles press and release on the compare button.
        findViewById(R.id.compare).setOnTouchListener(this);
    }

    private void setupRecyclerView() {
        // Horizontal, non-reversed list of filter thumbnails.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        artFilterRecyclerView.setLayoutManager(layoutManager);
        artFilterListAdapter = new ArtFilterListAdapter(FilterProActivity.this,
                new ArtFilterListAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int dataPosition) {
                        // Stores the index first so later rebuilds in onTouch and saving use the
                        // same filter; the new filter starts at its own default values, and
                        // syncFilterControls pulls the bars back to them.
                        FilterProActivity.this.position = dataPosition;
                        artFilter = new MultiPassFilter2(FilterProActivity.this, dataPosition);
                        syncFilterControls(artFilter);
                        gpuImageView.setFilter(artFilter);
                    }
                });
        artFilterRecyclerView.setAdapter(artFilterListAdapter);
        // With no item animator, notifyItemChanged rebinds the old item directly instead of
        // cross-fading it, leaving the adapter's own translation animation as the only motion.
        artFilterRecyclerView.setItemAnimator(null);
    }

    ViewGroup adLayout;
    /**
     * Stays true unless a save succeeds, so every other way of closing the screen triggers another
     * ad preload in finish.
     */
    private boolean adCleanupPending = true;
    SnowAdMgr.BannerLoadListener bannerLoadListener = new SnowAdMgr.BannerLoadListener() {

        @Override
        public void onAdError(@NotNull String errorMsg) {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdLoaded(@Nullable MoPubAdBean.BannerAd ad) {
            // Guards against a load result arriving before adLayout has been found.
            if (adLayout == null) {
                return;
            }
            // Clears any earlier banner so only one is shown in the container.
            adLayout.removeAllViews();
            ad.show(adLayout);
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, including the early finishes in onCreate.
        if(adCleanupPending) {
            AdLoader.preloadAds();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.save) {
            saveEditedImage();
        }
    }

    private void loadSourceBitmap() {
        AllUtils.AsyncTask<Void, Void, Bitmap> task = new AllUtils.AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Decoding happens on the worker thread; the result is handed back in
                // onPostExecute on the UI thread.
                return AllUtils.BitmapLoader.loadBitmap(sourceBean);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Stored even when null or recycled, so the field reflects the failed load too.
                srcBitmap = bitmap;
                // A failed load only ends the screen when it is not already closing
                if ((srcBitmap == null || srcBitmap.isRecycled()) && !isFinishing()) {
                    Toast.makeText(FilterProActivity.this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Hides the overlay only on success; on failure the screen is closing anyway.
                loadingLayout.setVisibility(View.GONE);
                displayBitmap(bitmap);// 显示图片
            }
        };
        task.execute();
    }

    private void displayBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return;
        // Posting defers the sizing until after the pending layout pass, so getWidth and getHeight
        // report measured sizes instead of zero.
        artFilterRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int destWidth = gpuImageView.getWidth();
                int destHeight = gpuImageView.getHeight();

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Compares aspect ratios to fit the bitmap inside the view. For a 1080x1500 view
                // and a 2000x1000 bitmap, 2.0 is at least 0.72, so the width stays 1080 and the
                // height becomes (int)(1080 / 2000 * 1000 + 0.5) = 540; a narrower bitmap keeps
                // the height and scales the width instead.
                if (bitmapWidth * 1.0f / bitmapHeight >= destWidth * 1.0f / destHeight) {
                    destHeight = (int) (destWidth * 1.0f / bitmapWidth * bitmapHeight + 0.5f);
                } else {
                    destWidth = (int) (destHeight * 1.0f / bitmapHeight * bitmapWidth + 0.5f);
                }

                // The cast assumes the view's parent is a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
                layoutParams.width = destWidth;
                layoutParams.height = destHeight;
                gpuImageView.setLayoutParams(layoutParams);
                gpuImageView.setScaleType(BaseAll.GlFilterHost.ScaleType.FIT_CENTER);
                gpuImageView.setImage(bitmap);
                // Installs the first filter only after the new size and image have been applied,
                // on a later pass of the view's message queue.
                gpuImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Always starts at index 0, matching the adapter's initial
                        // selectedPosition.
                        artFilter = new MultiPassFilter2(FilterProActivity.this, 0);

                        // 饱和度控件和对比度控件的显示逻辑
                        syncFilterControls(artFilter);

                        // 设置默认gl filter
                        gpuImageView.setFilter(artFilter);
                    }
                });
            }
        });
    }

    /**
     * Builds a new filter for the stored index rather than reusing artFilter, then applies the
     * remembered progress only for the controls this filter supports; saving and the compare
     * release both depend on it.
     */
    private AllUtils.Filters.Base createCurrentFilter() {
        AllUtils.Filters.Base filter = new MultiPassFilter2(FilterProActivity.this, position);
        boolean showSaturationSeekBar = filter.hasSaturation();
        boolean showContrastSeekBar = filter.hasContrast();
        if (showSaturationSeekBar) {
            // Saturation goes through onRangeStart and contrast through onRangeEnd, the same
            // pairing onProgressChanged uses.
            filter.onRangeStart(saturationProgress);
        }
        if (showContrastSeekBar) {
            filter.onRangeEnd(contrastProgress);
        }
        return filter;
    }

    /**
     * Shows only the bars the filter supports and sets them from the filter's current values: the
     * minimum value for saturation and the maximum for contrast.
     */
    private void syncFilterControls(AllUtils.Filters.Base artFilter) {
        if (artFilter == null) {
            return;
        }
        boolean showSaturationSeekBar = artFilter.hasSaturation();
        boolean showContrastSeekBar = artFilter.hasContrast();

        saturationLayout.setVisibility(showSaturationSeekBar ? View.VISIBLE : View.GONE);
        contrastLayout.setVisibility(showContrastSeekBar ? View.VISIBLE : View.GONE);

        if (showSaturationSeekBar) {// 显示饱和度滑动条
            float saturation = artFilter.getMinValue();
            int progress = progressFromValue(saturation, true);
            // When the value changes, setProgress fires onProgressChanged with fromUser false,
            // which also records the progress field and pushes it back into the filter.
            saturationSeekBar.setProgress(progress);
        }

        if (showContrastSeekBar) {// 显示对比度滑动条
            float contrast = artFilter.getMaxValue();
            int progress = progressFromValue(contrast, false);
            contrastSeekBar.setProgress(progress);
        }
    }

    public static class ArtFilterFactory {
        /**
         * The static flag picks the chain, which takes the strength, or the group, which ignores
         * it.
         */
        public static MultiPassFilter createFilterGroup(Context context, float strength) {
            if (GlFilter.useArtChain) {
                return new ArtFilterChain(context, strength);
            } else {
                return new FilterGroup567_UNExtensions(context);
            }
        }
    }

    public static class ArtFilterCreator {
        /**
         * Maps list indices 0 to 14 to filter classes; 7, 8 and 11 share ArtFilter6 and receive
         * the index so it can tell them apart.
         */
        public static AllUtils.Filters.Base createArtFilter(Context context, int position) {
            switch (position) {
                case 0:
                    return new ArtFilter1(context);
                case 1:
                    return new ArtFilter2(context);
                case 2:
                    return new ArtFilter12(context);
                case 3:
                    return new WaterFilterGroup(context);
                case 4:
                    return new ArtFilter13(context);
                case 5:
                    return new ArtFilter5(context);
                case 6:
                    return new ArtFilter7(context);
                case 7:
                    return new ArtFilter6(context, position);
                case 8:
                    return new ArtFilter6(context, position);
                case 9:
                    return new ArtFilter3(context);
                case 10:
                    return new ArtFilter8(context);
                case 11:
                    return new ArtFilter6(context, position);
                case 12:
                    return new ArtCoalFilter(context);
                case 13:
                    return new ArtFilter9(context);
                case 14:
                    return new ArtFilter4(context);
            }

            // Any index outside 0 to 14 yields null.
            return null;
        }
    }

    // Maps a filter value back to a seek bar progress
    private int progressFromValue(float value, boolean saturation) {
        int progress = 0;
        if (!saturation) {
            // Contrast maps 0.4 to 0 and 1.6 to about 100 through (value - 0.4) * 100 / 1.2, and
            // the int cast truncates toward zero, so float error can land one step low.
            progress = (int) ((value - 0.4) * 100 / 1.2);
        } else {
            // Saturation maps 0 to 0 and 2.0 to 100; for example 1.0 gives 1.0 * 100 / 2 = 50.
            progress = (int) (value * 100 * 1f / 2);
        }

        return progress;
    }

    public static class ArtFilterListAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * The fifteen icons set the item count and are indexed by list position, so itemNames and
         * the filter indices must stay the same length and order.
         */
        private int[] iconResIds = {
                R.drawable.artfilter_oil,
                R.drawable.artfilter_cartoon,
                R.drawable.artfilter_wave,
                R.drawable.artfilter_watercolor,
                R.drawable.artfilter_paint1,
                R.drawable.artfilter_paint2,
                R.drawable.artfilter_comics,
                R.drawable.artfilter_pop1,
                R.drawable.artfilter_pop2,
                R.drawable.artfilter_retro,
                R.drawable.artfilter_grain,
                R.drawable.artfilter_gold,
                R.drawable.artfilter_coal,
                R.drawable.artfilter_scribble,
                R.drawable.artfilter_sketch
        };
        private String[] itemNames;
        private String baseName;
        private OnItemSelectedListener itemListener;
        private int selectedPosition = 0;
        private int previousPosition = 0;
        /**
         * Upward shift applied to the selected item's content, computed once from the application
         * context.
         */
        private final int itemOffset = AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(), 17.0f);

        public ArtFilterListAdapter(Context ctx, OnItemSelectedListener listener) {
            this.context = ctx;
            // Names are the cartoon label plus 1 to 15, hard-coded to the fifteen icons.
            this.itemNames = new String[15];
            this.baseName = this.context.getString(R.string.txt_cartoon);
            for (int i = 0; i < 15; i++) {
                itemNames[i] = this.baseName + (i + 1);
            }
            this.itemListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_artfilter_list, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            int iconResId = iconResIds[position];
            itemHolder.nameView.setText(itemNames[position]);
            // Sets the icon at once, then Glide replaces it with a copy that has rounded corners.
            itemHolder.iconView.setImageResource(iconResId);
            RoundedCorners cornerTransform = new RoundedCorners(AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(), 5.0f));
            // Corners are 5dp, with a rounded placeholder shown while the load is pending.
            RequestOptions options = RequestOptions.bitmapTransform(cornerTransform).placeholder(R.drawable.cornor_5dp_bg);
            Glide.with(context)
                    .load(Integer.valueOf(iconResId))
                    .apply(options)
                    .into(itemHolder.iconView);

            itemHolder.itemRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the item that is already selected changes nothing and does not
                    // notify the listener.
                    if (position == selectedPosition) {
                        return;
                    }
                    // Only the previously selected row is rebound, which animates it back down;
                    // the tapped row is updated directly below so it can animate up without a
                    // rebind.
                    previousPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(previousPosition);

                    itemHolder.selectIconView.setVisibility(View.VISIBLE);
                    itemHolder.nameView.setVisibility(View.GONE);
                    itemHolder.contentLayout.animate().translationY(-itemOffset).setDuration(300).start();

                    // The listener receives the bound position, which equals the filter index
                    // because the list is static.
                    if (itemListener != null) {
                        itemListener.onItemSelected(position);
                    }
                }
            });


            // Rebinding restores the selected state: the chosen row shows its check icon and sits
            // raised without animation, and any other row animates back to zero offset.
            itemHolder.selectIconView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            itemHolder.nameView.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);
            if (selectedPosition == position) {
                itemHolder.contentLayout.setTranslationY(-itemOffset);
            } else {
                itemHolder.contentLayout.animate().translationY(0).setDuration(300).start();
            }
        }

        @Override
        public int getItemCount() {
            // The null check can never fail because the array is assigned at construction.
            return iconResIds != null ? iconResIds.length : 0;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private ImageView iconView;
            private ImageView selectIconView;
            private RelativeLayout itemRootLayout;
            private LinearLayout contentLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.artfilter_icon);
                nameView = itemView.findViewById(R.id.artfilter_name);
                selectIconView = itemView.findViewById(R.id.artfilter_select_icon);
                itemRootLayout = itemView.findViewById(R.id.artfilter_item_root_layout);
                contentLayout = itemView.findViewById(R.id.content_layout);
            }
        }

        public interface OnItemSelectedListener {
            public void onItemSelected(int position);
        }
    }

    public static String getExtraPhotoBean() {
        return EXTRA_PHOTO_BEAN;
    }

    /**
     * onCreate reads the bean back with getParcelableExtra under the same key and closes the
     * screen if it is missing.
     */
    public static void startArtFilterActivity(Context context, AllBean.GalleryPhotoBean item) {
        Intent intent = new Intent(context, FilterProActivity.class);
        intent.putExtra(EXTRA_PHOTO_BEAN, item);
        context.startActivity(intent);
    }

    private void saveEditedImage() {
        AllUtils.AsyncTask<String, Integer, Boolean> task = new AllUtils.AsyncTask<String, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Showing the overlay blocks touches for the whole save, because it consumes them.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // A separate filter is built for the offscreen render, so the one shown on screen
                // is not shared with the worker thread.
                AllUtils.Filters.Base filter = createCurrentFilter();
                Bitmap processedBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied(srcBitmap, filter);
                return AllUtils.ImageSaver.saveImage(FilterProActivity.this, processedBitmap, new AllUtils.SaveResultCallback() {
                    @Override
                    public void onResult(final boolean success, final Uri uri) {
                        // The callback may run off the UI thread; skip the UI work if the screen
                        // is already closing.
                        if (isFinishing()) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Checked again on the UI thread because the activity may start
                                // finishing between the post and this run.
                                if (isFinishing()) {
                                    return;
                                }
                                if (!success) {
                                    // On failure only the overlay is hidden, so the user stays in
                                    // the editor and can retry.
                                    loadingLayout.setVisibility(View.GONE);
                                    return;
                                }
                                // Uses the application context so the toast survives this activity
                                // finishing.
                                Toast.makeText(GalleryApplication.getApplication(), R.string.success, Toast.LENGTH_SHORT).show();
                                // Sticky posts stay available to subscribers that register after
                                // this screen closes.
                                EventBus.getDefault().postSticky(new Flags());
                                EventBus.getDefault().postSticky(new Flags.FlagsReset());
                                PhotoSaveCompleteActivity.startPhotoCompleteActivity(FilterProActivity.this, uri);
                                // Cleared before finish so a successful save skips the ad preload
                                // there.
                                adCleanupPending = false;
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Slider moves before the first image is shown are ignored and not stored.
        if (artFilter == null) {
            return;
        }
        if (seekBar == saturationSeekBar) {
            // The value is stored as well as applied so later rebuilds keep it.
            saturationProgress = progress;
            artFilter.onRangeStart(progress);
        } else if (seekBar == contrastSeekBar) {
            contrastProgress = progress;
            artFilter.onRangeEnd(progress);
        }

        // Changing a filter parameter does not redraw by itself, so the view is asked to render
        // again.
        gpuImageView.requestRender();
    }

    // Holding the compare button shows the unfiltered image
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Still consumes the touch, so nothing else handles presses before a filter exists.
        if (artFilter == null) {
            return true;
        }
        // Masking strips the pointer index so multi-touch variants compare as plain actions.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Shows the original image while the button is held.
            gpuImageView.setFilter(defaultFilter);
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            // Release and cancel both restore a freshly built filter with the stored index and
            // slider values, replacing the previous instance.
            artFilter = createCurrentFilter();
            gpuImageView.setFilter(artFilter);
        }

        // Returning true for ACTION_DOWN is what makes the later UP or CANCEL reach this handler.
        return true;
    }
}
