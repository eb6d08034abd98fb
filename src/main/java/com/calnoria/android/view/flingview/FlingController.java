package com.calnoria.android.view.flingview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnoria.ponygame.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fills the shop's FlingerView: one page (R.layout.flinger_item) per item, shown under the
 * category's tab. Images of the pages on screen and beside it are fetched one at a time off the
 * UI thread into the shop cache. A click on a page or its buy button makes it the current page
 * and is passed to the page click listener.
 */
public class FlingController implements FlingerView.OnScrollListener {

	/** Told when a page, or its buy button, is clicked; getCurrentPage() is then that page. */
	public interface OnPageClickListener {
		void onPageClick(FlingerItem page);
	}

	static final String CACHE_DIR = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/";
	private static final ExecutorService imageLoader = Executors.newSingleThreadExecutor();

	final Activity activity;
	private final FlingerView view;
	private final ArrayList<FlingerItem> pages = new ArrayList<FlingerItem>();
	private String category;
	private OnPageClickListener listener;
	private FlingerItem currentPage;
	boolean destroyed = false;

	/** startPage counts from 1; screenTier is the number of pages across the screen (-1 unknown). */
	public FlingController(Activity activity, ArrayList items, int startPage, int screenTier, ViewGroup container, String category) {
		this.activity = activity;
		this.view = (FlingerView) container;
		this.category = category;
		view.setPagesPerScreen(screenTier);
		view.setScrollListener(this);
		setItems(items);
		scrollTo(startPage - 1, false);
	}

	public void setPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	/** The tab of the pages setItems makes next. */
	public void setCategory(String category) {
		this.category = category;
	}

	public void setItems(ArrayList items) {
		view.removeAllViews();
		pages.clear();
		currentPage = null;
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (Object item : items) {
			FlingerItem page = (FlingerItem) inflater.inflate(R.layout.flinger_item, view, false);
			page.setCurrenttab(new Tab(category));
			page.setData((ImageUrlProvider) item);
			PageClickListener click = new PageClickListener(this, page);
			page.setOnClickListener(click);
			page.findViewById(R.id.btnBuy).setOnClickListener(click);
			view.addView(page);
			pages.add(page);
		}
		view.scrollToPosition(view.getPosition(), false);
	}

	public void scrollTo(int position, boolean animate) {
		view.scrollToPosition(position, animate);
	}

	/** The first page on screen. */
	public int getCurrentPosition() {
		return view.getPosition();
	}

	/** The page clicked last, or else the first page on screen; null without pages. */
	public FlingerItem getCurrentPage() {
		if (currentPage != null) {
			return currentPage;
		}
		return pages.isEmpty() ? null : pages.get(Math.min(view.getPosition(), pages.size() - 1));
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		view.removeAllViews();
		pages.clear();
		currentPage = null;
	}

	void onPageClick(FlingerItem page) {
		currentPage = page;
		if (listener != null) {
			listener.onPageClick(page);
		}
	}

	@Override
	public void onSettled(int position) {
		int end = Math.min(pages.size(), position + view.getPagesPerScreen() + 1);
		for (int i = Math.max(0, position - 1); i < end; i++) {
			FlingerItem page = pages.get(i);
			if (!page.loading && !page.showCachedBitmap()) {
				page.loading = true;
				imageLoader.execute(new PageImageTask(this, page));
			}
		}
	}
}
