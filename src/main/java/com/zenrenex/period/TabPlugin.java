/*
 * Shows a grid of plugin entries that the constructor builds and that product load results extend
 * later. The constructor adds the entries in a fixed order, reads the message count from the boot
 * setting and starts ProductLoadTask for five product aliases. onProductsLoaded sets vipPurchased,
 * inserts a VIP entry at index 2, and either adds an ovulation tab by class name or appends a
 * calculate entry. onReload runs the product load again, and onActivityResult acts on request and
 * result codes, from logout and skin refresh to re-initialisation.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenrenex.period.TabMainActivity.Tab;
import com.zenrenex.period.data.BootSetting;
import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.ProductInfo;
import com.zenrenex.period.data.ProductInfo.ProductState;
import com.zenrenex.period.net.ProductLoadCallback;
import com.zenrenex.period.net.ProductLoadTask;
import com.zenrenex.period.skin.SkinManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tab listing the plugin entries in a grid.
 */
public class TabPlugin extends Tab implements AdapterView.OnItemClickListener, ProductLoadCallback {

	/**
	 * The grid uses the adapter created in the constructor, so later changes to items followed by
	 * notifyDataSetChanged appear in it.
	 */
	@Override
	public final View onCreateView() {
		View view = LayoutInflater.from(this).inflate(LayoutIds.tab_plugin, null);
		GridView panel = (GridView) view.findViewById(ViewIds.plugin_grid);

		panel.setAdapter(adapter);
		panel.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Null until the first product load; onProductsLoaded then sets it to false or true, and a
	 * result with request code 4 and result code 1 sets it to true.
	 */
	Boolean vipPurchased;
	BaseAdapter adapter;
	/**
	 * (int)(Math.random() * 10) is 0–9, so the seed lies in 1–10.
	 */
	int randomSeed;
	int newMessageCount;
	BootSetting bootSetting;

	public TabPlugin(TabMainActivity activity) {
		super(activity);
		newMessageCount = 0;
		vipPurchased = null;
		adapter = new PluginAdapter(this);
		bootSetting = (BootSetting) activity.getIntent().getSerializableExtra("boot_setting");
		randomSeed = (int) (Math.random() * 10) + 1;
		// Eight is only the starting capacity; the list ends up holding ten or eleven entries and
		// can grow further after product loads.
		items = new ArrayList<PluginItem>(8);

		String[] title_array = activity.getResources().getStringArray(ArrayIds.plugin_titles);

		// Title and icon indexes match: 0 remind, 1 skin, 2 sync, 3 news. Later, titles 7 and 8
		// name the VIP and calculate entries.
		int[] icons_array = new int[] { DrawableIds.plugin_remind_icon, DrawableIds.plugin_skin_icon,
				DrawableIds.plugin_sync_icon, DrawableIds.plugin_news_icon, DrawableIds.plugin_slot4_icon,
				DrawableIds.plugin_slot5_icon };

		items.add(new AccountPluginItem(this, DrawableIds.plugin_account_icon, getString(StringIds.plugin_account)));
		items.add(new RemindPluginItem(this, icons_array[0], title_array[0]));
		items.add(new SymptomPluginItem(this, DrawableIds.plugin_symptom_icon, getString(StringIds.plugin_symptom)));
		items.add(new BodyPluginItem(this, DrawableIds.plugin_body_icon, getString(StringIds.plugin_body)));
		items.add(new WeightChartPluginItem(this, DrawableIds.plugin_weight_chart_icon,
				getString(StringIds.plugin_weight_chart)));

		// The news entry is only offered to Chinese-language users
		String language = activity.getResources().getConfiguration().locale.getLanguage();
		// Locale.CHINA.getLanguage() is "zh", so any locale with the Chinese language matches,
		// whatever its country.
		if (Locale.CHINA.getLanguage().equals(language))
			items.add(new NewsPluginItem(this, icons_array[3], title_array[3]));

		items.add(new SyncPluginItem(this, icons_array[2], title_array[2]));
		items.add(new BaseInfoPluginItem(this, DrawableIds.plugin_base_info_icon,
				getString(StringIds.plugin_base_info)));
		items.add(new SkinPluginItem(this, icons_array[1], title_array[1]));
		items.add(new LanguagePluginItem(this, DrawableIds.plugin_language_icon,
				getString(StringIds.plugin_language)));
		items.add(new AboutPluginItem(this, DrawableIds.plugin_about_icon, getString(StringIds.plugin_about)));

		// newMessageCount has just been set to 0, so the grid is refreshed only when the boot
		// setting reports a non-zero count.
		if (bootSetting != null) {
			int messageCount = bootSetting.getMessageCount();
			int lastMessageCount = newMessageCount;
			newMessageCount = messageCount;
			if (newMessageCount != lastMessageCount)
				adapter.notifyDataSetChanged();
		}
		LocalDataStore.getUserInfo(this);
		// These aliases must match the names that onProductsLoaded compares against.
		new ProductLoadTask(activity, this, "yueyuejia_vip", "yueyuejia_vip_1", "yueyuejia_vip_2",
				"yueyuejia_vip_3", "ovulation_service").execute();

	}

	ArrayList<PluginItem> items;

	@Override
	public final void onError(int code) {
		hideProgress();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 with result 1 reloads the skin, rebuilds the tabs and selects the first one.
		// Request 4 with result 1 marks VIP as purchased.
		if (requestCode == 1 && resultCode == 1) {
			SkinManager.refreshSkin(activity);
			activity.recreateTabs();
			activity.selectTab(0);
		} else if (requestCode == 4 && resultCode == 1) {
			vipPurchased = true;
		} else if (requestCode == 0) {
			// Result 3 clears the stored data and opens the login screen with
			// FLAG_ACTIVITY_CLEAR_TOP. Result 2 clears the data and opens the register-login
			// screen. In both cases this activity finishes. Result 1 only refreshes the grid and
			// the indicator.
			if (3 == resultCode) {
				LocalDataStore.clearAll(this);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			} else if (2 == resultCode) {
				LocalDataStore.clearAll(this);
				Intent intent = new Intent(this, RegistLoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else if (1 == resultCode) {
				adapter.notifyDataSetChanged();

				updateIndicator();
			}
		} else if (requestCode == 7) {
			// Result 2 restarts date setup, passing an is_first_init value of 2 and the boot
			// setting, then finishes. Result 1 adds a pregnancy tab.
			if (resultCode == 2) {
				Intent intent = new Intent(activity, InitDateActivity.class);
				intent.putExtra("is_first_init", 2);
				intent.putExtra("boot_setting", bootSetting);
				activity.startActivity(intent);
				activity.finish();
			} else if (resultCode == 1) {
				activity.onShow();
				TabPregnancy tab = new TabPregnancy(activity);
				activity.addTab(tab);
			}

		} else if (requestCode == 8 && resultCode == 1) {
			adapter.notifyDataSetChanged();
			updateIndicator();

		}
	}

	@Override
	public final void onProductsLoaded(ProductInfo[] products) {
		// Reset to false on every load. A PURCHASED state on any of the four VIP aliases sets it
		// to true, but only the vip_3 product is kept for building the entry.
		vipPurchased = false;
		ProductInfo ovulationProduct = null;
		ProductInfo vipProduct = null;
		for (ProductInfo product : products) {
			String name = product.getProductAlias();
			if ("yueyuejia_vip_1".equals(name)) {
				if (product.getState() == ProductState.PURCHASED) {
					vipPurchased = true;
				}
			} else if ("yueyuejia_vip_2".equals(name)) {
				if (product.getState() == ProductState.PURCHASED) {
					vipPurchased = true;
				}
			} else if ("yueyuejia_vip_3".equals(name)) {
				vipProduct = product;
				if (product.getState() == ProductState.PURCHASED) {
					vipPurchased = true;
				}
			} else if ("yueyuejia_vip".equals(name)) {
				if (product.getState() == ProductState.PURCHASED) {
					vipPurchased = true;
				}
			} else if ("ovulation_service".equals(name)) {
				ovulationProduct = product;
			}
		}

		String[] title_array = activity.getResources().getStringArray(ArrayIds.plugin_titles);

		// The entry needs the vip_3 product to be present and either some VIP alias purchased or
		// vip_3 not hidden. Example: vip_1 purchased and vip_3 in HIDE still shows the entry.
		if (vipProduct != null && (vipPurchased == true || (vipProduct.getState() != ProductState.HIDE))) {
			PluginItem item = new PurchaseVipPluginItem(TabPlugin.this, DrawableIds.plugin_vip_icon, title_array[7],
					products);

			// An entry with pluginId 0 at index 2 is removed first, so the new entry takes its
			// place. Otherwise the new entry is inserted and the later entries shift right.
			if (items.size() > 2 && items.get(2) != null && items.get(2).pluginId == 0) {
				items.remove(2);
			}
			items.add(2, item);
			updateIndicator();
			adapter.notifyDataSetChanged();
		}
		if (ovulationProduct != null) {
			// SHOW adds the purchase tab, loaded by class name, only when findTab finds no tab of
			// that class; any reflection failure is rethrown as RuntimeException.
			if (ovulationProduct.getState() == ProductState.SHOW) {
				String name = "com.zenrenex.period.TabOvulationPurchase";
				try {
					Class<?> clazz = Class.forName(name);
					Object[] args = new Object[] { activity };

					if (activity.findTab(clazz) == null) {

						Tab createTab = (Tab) clazz.getConstructor(TabMainActivity.class).newInstance(args);
						activity.addTabs(new Tab[] { createTab });
					}

				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else if (ovulationProduct.getState() == ProductState.PURCHASED) {
				// The calculate entry is appended only when the last entry's pluginId is not 8.
				if (items.get(items.size() - 1).pluginId != 8) {
					PluginItem item = new CalculatePluginItem(TabPlugin.this, DrawableIds.plugin_calculate_icon,
							title_array[8]);
					items.add(item);
					updateIndicator();
					adapter.notifyDataSetChanged();
				}
			} else if (ovulationProduct.getState() == ProductState.DELIVER) {
				String name = "com.zenrenex.period.TabOvulationDeliver";
				try {
					Class<?> clazz = Class.forName(name);
					Object[] args = new Object[] { activity };

					if (activity.findTab(clazz) == null) {

						Tab createTab = (Tab) clazz.getConstructor(TabMainActivity.class).newInstance(args);
						activity.addTabs(new Tab[] { createTab });
					}

				} catch (Exception e) {
					throw new RuntimeException(e);
				}

			}
		}
	}

	@Override
	public final int getTitleRes() {
		return DrawableIds.tab_plugin_icon;
	}

	@Override
	public final int getSubtitleRes() {
		return DrawableIds.tab_plugin_icon_selected;
	}

	@Override
	public final int getHeaderRes() {
		return DrawableIds.tab_normal;
	}

	@Override
	public final int getFooterRes() {
		return DrawableIds.tab_active;
	}

	@Override
	public final String getTitle() {
		return activity.getString(StringIds.tab_plugin_title);
	}

	@Override
	public final boolean hasPendingUpdate() {
		// Every item is checked, and the result is true if any item shows a badge.
		boolean ret = false;
		for (PluginItem item : items)
			ret |= item.hasBadge();
		return ret;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The clicked position is used directly as an index into items.
		items.get(position).onClick();
	}

	@Override
	public final void onRelease() {
		logAction(99);
		super.onRelease();
	}

	@Override
	protected final void onReload() {
		super.onReload();
		new ProductLoadTask(activity, this, "yueyuejia_vip", "yueyuejia_vip_1", "yueyuejia_vip_2",
				"yueyuejia_vip_3", "ovulation_service").execute();

	}

}
