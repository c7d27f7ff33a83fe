// Stand-in for Banner 1.4 (com.youth.banner.Banner), which no registry here serves.
// Written from this app's calls: a ViewPager of ImageViews, one page per item of
// setImages, each picture loaded through the ImageLoader given to setImageLoader.
// The setters keep their setting and return the Banner; start() builds the pages from
// them, shows the current page and reports it to the page-change listener as selected
// (so a caption bound to onPageSelected shows from the first page on). Page indexes
// are 0-based. Auto-play (on unless isAutoPlay(false)) moves to the next page every
// 2 seconds, wrapping around, until the banner is detached.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int AUTO_PLAY_DELAY = 2000;

    private final List<Object> images = new ArrayList<>();
    private final List<Object> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager viewPager;
    private final TextView numIndicator;
    private final PagesAdapter adapter = new PagesAdapter();
    private ImageLoader imageLoader;
    private int bannerStyle;
    private boolean autoPlay = true;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Auto-play goes on while the user touches the banner, and from the last page it steps back to
     * the first with ViewPager's ordinary animated move. The real Banner 1.4 pauses auto-play
     * while the banner is touched, and it loops through extra pages at both ends.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setBackgroundColor(0x99000000);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        numIndicator.setPadding(2 * padding, padding, 2 * padding, padding);
        numIndicator.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        indicatorParams.setMargins(padding, padding, padding, padding);
        addView(numIndicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // If the transformer class cannot be built, this stub throws IllegalArgumentException.
            // The real Banner 1.4 logs an error instead and keeps the default page animation.
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + transformer.getName(), e);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(autoPlayTask);
        pages.clear();
        pages.addAll(images);
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        numIndicator.setVisibility(bannerStyle == BannerConfig.NUM_INDICATOR && !pages.isEmpty() ? VISIBLE : GONE);
        if (!pages.isEmpty()) {
            pageSelected(viewPager.getCurrentItem());
        }
        if (autoPlay) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
        return this;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void pageSelected(int position) {
        numIndicator.setText((position + 1) + "/" + pages.size());
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageLoader.displayImage(getContext(), pages.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
