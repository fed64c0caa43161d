/*
 * Builds a search menu screen whose entries each open a search or lookup activity and then finish
 * this one. createMenuItems fills listItems once in onCreate, with some entries added only when a
 * GDConfig flag is set, and some entries first checking that data exists. onScreenChanged
 * refreshes item titles and picks a layout: a list layout when Global.m_iCarMode is 0, otherwise a
 * GDCarModeBuilder view with one button per item. initOnScreenChanged, a GDActivity hook, then
 * wires either the ListView through GDSimpleAdapter or the car-mode buttons. Both paths look items
 * up by position in the shared listItems, so list order is both screen order and click mapping.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.contact.Contact;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.networkapp.NetAroundActivity;
import com.autonavi.xmgd.networkapp.NetPoiActivity;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDMenuItem;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.voicesearch.CyberonVoiceSearch;
import com.meltadex.controls.GDCarModeBuilder;
import com.meltadex.controls.GDTitle;
import com.meltadex.dog.wrapperDSPPOI;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviSafe;
import com.meltadex.middleware.NaviUserData;

import java.util.ArrayList;

/**
 * <p>
 * 描述: 详细搜索页面
 * </p>
 */
public final class PoiSearch extends GDActivity {
    /**
     * List shown in the non-car layout; assigned and wired in init.
     */
    private ListView lView;

    /**
     * Adapter over listItems; recreated on every call to init.
     */
    private ListAdapter lAdapter;

    /**
     * Car mode value the current layout was built for; onRestart compares it with
     * Global.m_iCarMode to detect a change made while this screen was stopped.
     */
    private int carMode;

    // 车载模式
    private GDCarModeBuilder mCarModeBuilder = null;

    /**
     * Menu entries in display order, filled once by createMenuItems. An entry's index here is the
     * position the ListView reports and the tag stored on its car-mode button, so inserting or
     * removing an entry shifts every later index.
     */
    private final ArrayList<GDMenuItem> listItems = new ArrayList<GDMenuItem>();

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With Global.settings_LowMemory null this returns before any item or layout is built, and
        // carMode keeps its default of 0.
        if (Global.settings_LowMemory == null) {
            return;
        }
        // Items must exist before onScreenChanged, which relabels them and sizes the car-mode
        // builder from listItems.size().
        createMenuItems();
        onScreenChanged();
        carMode = Global.m_iCarMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the builder reference so its views are not held after destruction.
        mCarModeBuilder = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds only on a real change; for example carMode 0 and Global.m_iCarMode now 1 sets
        // carMode to 1 and onScreenChanged switches to the car-mode view.
        if (carMode != Global.m_iCarMode) {
            carMode = Global.m_iCarMode;
            onScreenChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "PoiSearch");
    }

    /**
     * Re-reads each title from the resource id stored with setTitleId, so a language change
     * appears on the next layout; an entry whose id was never set would get whatever
     * Tool.getString returns for that id.
     */
    private void updateItemsLanguage() {
        // 更新多语言项定义
        final int iCount = listItems.size();

        for (int i = 0; i < iCount; i++) {
            GDMenuItem menuitem = listItems.get(i);
            menuitem.setTitle(Tool.getString(this, menuitem.getTitleId()));
        }
    }

    private void createMenuItems() {
        GDMenuItem menuitem;

        // Each entry's onItemClick starts its target activity and then calls finish, so this menu
        // is not kept under the new screen.
        menuitem = new GDMenuItem(Tool.getString(this, R.string.title_spell)) {
            @Override
            public void onItemClick() {
                startActivity(new Intent(PoiSearch.this, Spell.class));
                finish();
            }
        };

        // Storing the resource id lets updateItemsLanguage reload this title later; every entry
        // below repeats the same three steps of create, set id and icon, add.
        menuitem.setTitleId(R.string.title_spell);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                "search_icon_spell"));

        listItems.add(menuitem);

        menuitem = new GDMenuItem(Tool.getString(this, R.string.title_keyword)) {
            @Override
            public void onItemClick() {
                startActivity(new Intent(PoiSearch.this, KeyWord.class));
                finish();
            }
        };

        menuitem.setTitleId(R.string.title_keyword);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                "search_icon_keyword"));

        listItems.add(menuitem);

        menuitem = new GDMenuItem(Tool.getString(this, R.string.title_cross)) {
            @Override
            public void onItemClick() {
                startActivity(new Intent(PoiSearch.this, Cross.class));
                finish();
            }
        };

        menuitem.setTitleId(R.string.title_cross);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this, "search_icon_cross"));

        listItems.add(menuitem);

        // Optional entry, included only when this GDConfig flag is true; when it is false every
        // later entry moves up one position.
        if (GDConfig.config[34]) {
            menuitem = new GDMenuItem(
                    Tool.getString(this, R.string.title_dooraddress)) {
                @Override
                public void onItemClick() {
                    startActivity(new Intent(PoiSearch.this, DoorAddress.class));
                    finish();
                }
            };

            menuitem.setTitleId(R.string.title_dooraddress);
            menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                    "search_icon_dooraddress"));

            listItems.add(menuitem);
        }

        menuitem = new GDMenuItem(Tool.getString(this, R.string.title_aroudmain)) {
            @Override
            public void onItemClick() {
                startActivity(new Intent(PoiSearch.this, AroundMain.class));
                finish();
            }
        };

        menuitem.setTitleId(R.string.title_aroudmain);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                "search_icon_around"));

        listItems.add(menuitem);

        if (GDConfig.config[31]) {
            menuitem = new GDMenuItem(Tool
                    .getString(this, R.string.title_contact)) {
                @Override
                public void onItemClick() {

                    startActivity(new Intent(PoiSearch.this, Contact.class));
                    finish();
                }
            };

            menuitem.setTitleId(R.string.title_contact);
            menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                    "search_icon_contact"));

            listItems.add(menuitem);
        }

        menuitem = new GDMenuItem(Tool
                .getString(this, R.string.title_favorite)) {
            @Override
            public void onItemClick() {
                // Opens favorites only when the count returned is nonzero; with zero it shows the
                // no-data toast and stays on this screen.
                final int iCount = NaviUserData.getInstance().getFavorite(5);

                if (iCount == 0) {
                    showToast(getString(R.string.toast_nodata));
                    return;
                }

                startActivity(new Intent(PoiSearch.this, SubFavorite.class));
                finish();
            }
        };

        menuitem.setTitleId(R.string.title_favorite);
        menuitem
                .setIcon(Tool.getBitmapByNameFromRes(this,
                        "search_icon_favorite"));

        listItems.add(menuitem);

        menuitem = new GDMenuItem(Tool
                .getString(this, R.string.title_dspmanage)) {
            @Override
            public void onItemClick() {
                wrapperDSPPOI info = new wrapperDSPPOI();

                // Opens DspManage only when getDspDate returns true and fills a non-null,
                // non-empty array; a false result, a null array or a zero length all fall through
                // to the no-data toast.
                if (NaviSafe.getInstance().getDspDate(info, 0)) {
                    if (info.wrapperdp != null && info.wrapperdp.length != 0) {
                        startActivity(new Intent(PoiSearch.this,
                                DspManage.class));
                        finish();
                        return;
                    }
                }
                showToast(getString(R.string.toast_nodata));
            }
        };

        menuitem.setTitleId(R.string.title_dspmanage);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                "main_icon_webcam"));

        listItems.add(menuitem);

        menuitem = new GDMenuItem(Tool
                .getString(this, R.string.title_history)) {
            @Override
            public void onItemClick() {
                final int iCount = NaviUserData.getInstance().getFavorite(7);

                if (iCount == 0) {
                    showToast(getString(R.string.toast_nodata));
                    return;
                }

                startActivity(new Intent(PoiSearch.this, History.class));
                finish();
            }
        };

        menuitem.setTitleId(R.string.title_history);
        menuitem
                .setIcon(Tool.getBitmapByNameFromRes(this,
                        "search_icon_history"));

        listItems.add(menuitem);

        menuitem = new GDMenuItem(Tool.getString(this, R.string.title_gohome)) {
            @Override
            public void onItemClick() {
                // Without a home POI the user is asked to set one first; otherwise the POI is
                // handed to poiToSetDest and the map is opened.
                POI poi = NaviPoi.getInstance().getHomePoi();

                if (poi == null) {
                    showToast(Tool.getString(PoiSearch.this,
                            R.string.toast_sethomefirst));
                    return;
                }

                NaviPoi.getInstance().poiToSetDest(poi, 9);
                startActivity(new Intent(PoiSearch.this, Map.class));
                finish();
            }

            @Override
            public void onItemLongClick() {
                // Long click only shows the home details in a toast, with no navigation, and uses
                // the same null check as the click.
                POI poi = NaviPoi.getInstance().getHomePoi();

                if (poi == null) {
                    showToast(Tool.getString(PoiSearch.this, R.string.toast_sethomefirst));
                    return;
                }

                // Builds four lines, name, address, area and phone, each label followed by the POI
                // field converted through Tool.getString.
                showToast(getString(R.string.text_poiname)
                        + Tool.getString(poi.szName) + "\n"
                        + getString(R.string.text_poiaddress)
                        + Tool.getString(poi.szAddr) + "\n"
                        + getString(R.string.text_poiarea)
                        + Tool.getString(poi.szTown) + "\n"
                        + getString(R.string.text_poiphone)
                        + Tool.getString(poi.szTel));
            }
        };

        menuitem.setTitleId(R.string.title_gohome);
        menuitem.setIcon(Tool.getBitmapByNameFromRes(this, "search_icon_home"));

        listItems.add(menuitem);

        if (GDConfig.config[9]) {
            menuitem = new GDMenuItem(Tool
                    .getString(this, R.string.title_netpoi)) {
                @Override
                public void onItemClick() {

                    // Starts the network POI screen with the EXTRA_NEW_SEARCH flag set to true.
                    startActivity(new Intent(PoiSearch.this,
                            NetPoiActivity.class).putExtra(
                            "EXTRA_NEW_SEARCH", true));
                    finish();
                }
            };

            menuitem.setTitleId(R.string.title_netpoi);
            menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                    "search_icon_keyword_net"));

            listItems.add(menuitem);
        }

        if (GDConfig.config[10]) {
            menuitem = new GDMenuItem(Tool
                    .getString(this, R.string.title_netaround)) {
                @Override
                public void onItemClick() {
                    // This screen receives its flag under the key "new search", not
                    // EXTRA_NEW_SEARCH.
                    startActivity(new Intent(PoiSearch.this,
                            NetAroundActivity.class).putExtra("new search",
                            true));
                    finish();
                }
            };

            menuitem.setTitleId(R.string.title_netaround);
            menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                    "search_icon_around_net"));

            listItems.add(menuitem);
        }

        if (GDConfig.config[11]) {
            menuitem = new GDMenuItem(Tool
                    .getString(this, R.string.title_voicesearch)) {
                @Override
                public void onItemClick() {
                    startActivity(new Intent(PoiSearch.this,
                            CyberonVoiceSearch.class));
                    finish();
                }

            };

            menuitem.setTitleId(R.string.title_voicesearch);
            menuitem.setIcon(Tool.getBitmapByNameFromRes(this,
                    "search_icon_voicesearch"));

            listItems.add(menuitem);
        }
    }

    /**
     * List-mode setup: binds a new adapter and click handlers, sets the title, then writes an
     * empty string under Global.PREF_Search and commits it.
     */
    private void init() {
        lAdapter = new GDSimpleAdapter(this);
        lView = (ListView) findViewById(R.id.list_listactivity);
        lView.setAdapter(lAdapter);
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> aAdapterView,
                    final View aView, final int aIndex, final long aIndex2) {

                // aIndex indexes listItems directly because the adapter's getCount and getView
                // read the same list in the same order.
                listItems.get(aIndex).onItemClick();
            }
        });
        lView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                listItems.get(position).onItemLongClick();
                // Returning true consumes the long press, so the list does not also deliver a
                // normal click for it.
                return true;
            }
        });

        ((GDTitle) (findViewById(R.id.title_listactivity)))
                .setText(R.string.title_search);

        // 清除标记
        Global.settings.edit().putString(Global.PREF_Search, "").commit();
    }

    /**
     * Car-mode setup: fills button i of the builder from listItems.get(i); relies on
     * onScreenChanged having created mCarModeBuilder with listItems.size() buttons.
     */
    private void initWithCarMode() {
        mCarModeBuilder.getGDTitle().setText(R.string.title_search);

        final int iCount = listItems.size();

        for (int i = 0; i < iCount; i++) {
            mCarModeBuilder.setIcon(i, listItems.get(i).getIcon());

            Button btn = mCarModeBuilder.getButton(i);

            // The index is kept as the button's tag so the listeners can look up their entry; for
            // example button 3 carries tag 3 and calls listItems.get(3).
            btn.setTag(Integer.valueOf(i));
            btn.setText(listItems.get(i).getTitle());
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItems.get(((Integer) v.getTag()).intValue())
                            .onItemClick();
                }
            });
            btn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // As in the list, returning true marks the long click as handled.
                    listItems.get(((Integer) v.getTag()).intValue())
                            .onItemLongClick();
                    return true;
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.util.GDActivity#initOnScreenChanged(int)
     */
    @Override
    protected void initOnScreenChanged(final int aOrientation) {
        // Chooses the wiring that matches the layout onScreenChanged selected, using the same
        // Global.m_iCarMode test.
        if (Global.m_iCarMode == 0) {
            init();
        } else {
            initWithCarMode();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.autonavi.xmgd.util.GDActivity#onScreenChanged()
     */
    @Override
    protected void onScreenChanged() {
        // Titles are refreshed before either layout is built so both modes show the current
        // language.
        updateItemsLanguage();

        if (Global.m_iCarMode == 0) {
            // List mode keeps no builder; passes the same layout for both orientation arguments.
            mCarModeBuilder = null;
            this.doScreenChanged(R.layout.list_activity, R.layout.list_activity);
        } else {
            // Builder sized to the item count so getButton(i) exists for every i that
            // initWithCarMode uses.
            mCarModeBuilder = new GDCarModeBuilder(this, listItems.size());
            this.doScreenChanged(mCarModeBuilder.getView());
        }
    }

    @Override
    public boolean onKeyDown(final int aKeyCode, final KeyEvent aEvent) {
        // Back opens the map and finishes this screen instead of returning to the previous
        // activity.
        if (aKeyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, Map.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(aKeyCode, aEvent);
        }
    }

    /**
     * Adapter reading titles and icons straight from listItems, so its count always matches the
     * entries the click listeners index.
     */
    public class GDSimpleAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        public GDSimpleAdapter(final Context aContext) {
            mInflater = LayoutInflater.from(aContext);
        }

        public View getView(final int aPosition, final View aConvertView,
                final ViewGroup aParent) {
            final ViewHolder holder;
            final View v;

            // A new row is inflated only when there is no recycled view; the ViewHolder stored as
            // the tag saves repeating findViewById when a row is reused.
            if (aConvertView == null) {
                v = mInflater.inflate(R.layout.listactivity_item, null);
                holder = new ViewHolder();

                holder.text = (TextView) v
                        .findViewById(R.id.item_text_listactivity);
                holder.icon = (ImageView) v
                        .findViewById(R.id.item_icon_listactivity);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) aConvertView.getTag();
                v = aConvertView;
            }

            // Text and icon are set on every call, because a recycled row still shows the data of
            // its earlier position.
            holder.text.setText(listItems.get(aPosition).getTitle());
            holder.icon.setImageBitmap(listItems.get(aPosition).getIcon());

            return v;
        }

        public int getCount() {
            return listItems.size();
        }

        public long getItemId(final int aPosition) {
            // The id is the position itself, which stays stable because listItems is not changed
            // after onCreate.
            return aPosition;
        }

        public Object getItem(final int aPosition) {
            // Returns the boxed position rather than the GDMenuItem; callers needing the entry
            // must index listItems.
            return aPosition;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView text;
        }
    }

}
