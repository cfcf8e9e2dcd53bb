/*
 * Lists purchasable products in a ListView and starts a background loader for one of them when a
 * NameHolder event arrives through EventBus. onAttach reads the product names from the application
 * and starts billing setup with a listener that holds this fragment. onDetach disposes that helper
 * and nulls it, and onActivityResult checks for null before forwarding results to it. The products
 * list is shared state: onCreateView copies it into a new adapter, and startLoader searches it.
 * Listener and loader classes reach the private fields through the static accessors.
 */
package com.fennovo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import unnamed.AppHost;
import unnamed.BillingHelper;
import unnamed.BillingSetupListener;
import unnamed.BuyStringRes;
import unnamed.ItemClickListener;
import unnamed.LayoutIds;
import unnamed.NameHolder;
import unnamed.ProductLoader;
import unnamed.SkuItem;
import unnamed.SkuListAdapter;
import unnamed.ViewIds;

/**
 * Fragment listing the products of an in app purchase.
 */
public class BuyFragment extends FennovoFragment {

  public static final String TAG = BuyFragment.class.getSimpleName();

  private BillingHelper purchaser;

  private List<String> names;
  private SkuListAdapter adapter;
  private ProductLoader loader;
  private AppHost app;
  /**
   * The field is never reassigned, so items added through getProducts are the ones the adapter
   * copies and startLoader searches.
   */
  private List<SkuItem> products = new ArrayList<SkuItem>();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    app = (AppHost) getActivity().getApplication();
    names = app.getProductNames();
    // Each attach creates one helper from the application's billing key, and the matching onDetach
    // disposes it.
    purchaser = new BillingHelper(getActivity(), app.getBillingKey());
    purchaser.startSetup(new BillingSetupListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportBar().setTitle(BuyStringRes.wmk_restore);
  }

  @Override
  public void onDetach() {
    purchaser.dispose();
    purchaser = null;
    super.onDetach();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result can arrive after onDetach has nulled the helper, so the null check guards that
    // case.
    if (purchaser != null) purchaser.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_buy, null);
    ListView list = (ListView) view.findViewById(ViewIds.list);
    // While the adapter is empty, the list shows the progress view in its place.
    list.setEmptyView(view.findViewById(ViewIds.progress));

    adapter = new SkuListAdapter(getActivity(), -1);
    adapter.clear();
    // The adapter is new for each view, so clear then addAll fills it with the products already
    // known, and a recreated view shows them.
    adapter.addAll(products);

    list.setAdapter(adapter);
    list.setOnItemClickListener(new ItemClickListener(this));

    return view;
  }

  /**
   * Returns silently when the application resolves the name to null or no product matches. The
   * match ignores case, so a resolved "PRO" matches an item whose sku is "pro".
   */
  private void startLoader(final String sku) {
    String resolvedSku = app.resolveSku(sku);
    if (resolvedSku == null) return;

    SkuItem product = null;

    for (SkuItem f : products) {
      if (f.sku.equalsIgnoreCase(resolvedSku)) {
        product = f;
        break;
      }
    }

    if (product != null) {
      // Only one loader runs at a time, and events that arrive while it is alive are dropped. The
      // loader receives the original name, not the resolved SKU.
      if (loader == null || !loader.isAlive()) {
        this.loader = new ProductLoader(this, sku, product);
        loader.start();
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration lasts only from onStart to onStop, so events posted while stopped never reach
    // onEvent.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  public void onEvent(NameHolder holder) {
    startLoader(holder.getName());
  }

  public static SkuListAdapter getAdapter(BuyFragment fragment) {
    return fragment.adapter;
  }

  public static BillingHelper getPurchaser(BuyFragment fragment) {
    return fragment.purchaser;
  }

  public static List<String> getNames(BuyFragment fragment) {
    return fragment.names;
  }

  public static List<SkuItem> getProducts(BuyFragment fragment) {
    return fragment.products;
  }

  public static AppHost getApp(BuyFragment fragment) {
    return fragment.app;
  }

  public static ProductLoader getLoader(BuyFragment fragment) {
    return fragment.loader;
  }

  public static void setLoader(BuyFragment fragment, ProductLoader loader) {
    fragment.loader = loader;
  }
}
