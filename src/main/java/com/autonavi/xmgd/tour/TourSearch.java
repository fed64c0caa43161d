/*
 * Runs the tour search screen: the user picks a main tour class from a spinner, picks an area
 * through a city-select activity and types a keyword, then a search is submitted through
 * TourUtility. When results come back, the list screen opens and this one finishes. The chosen
 * class position and admin code live in static fields, so they survive across instances of this
 * screen until the back key clears the area. On first entry the area comes from the car position,
 * looked up through GDMapServer. A progress dialog is shown while the background search runs and
 * is dismissed in its completion callback.
 */
package com.autonavi.xmgd.tour;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.CitySelectManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDMapServer;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.ZITEM;
import com.meltadex.tour.ZRESULT;
import com.meltadex.tour.ZSEARCHINFO;

public class TourSearch extends GDActivity implements View.OnClickListener
{
    // ////////////////////////////////////////////////////////////////////
    // constants
    // ////////////////////////////////////////////////////////////////////
    private static String[] TOUR_CLASSES;

    // ////////////////////////////////////////////////////////////////////
    // fields
    // ////////////////////////////////////////////////////////////////////
    private static int mMainClass = 0;
    /**
     * -1 means no area has been chosen yet, which makes onScreenChanged derive one from the car
     * position; setAdmincode stores 0 for a code that has no tour data.
     */
    private static int mAdminCode = -1;

    private AutoCompleteTextView actxtSearch;
    private TextView txtArea;
    private Spinner spnClass;

    /**
     * Set only on the car-position branch of onScreenChanged; when a saved admin code is reused it
     * stays null and doSearch sends 0 for longitude and latitude.
     */
    private GDMapServer.CarInfo mCarInfo;

    // ////////////////////////////////////////////////////////////////////
    // methods
    // ////////////////////////////////////////////////////////////////////
    public void onCreate(Bundle savedInstanceState)
    {
        // 首次进入时加载旅游大类名称，第一项为"不限"
        if (TOUR_CLASSES == null)
        {
            // Spinner entries are a leading no-requirement label followed by each main class name,
            // so position 0 means no class and position n is the nth main class; the array is
            // static and built once per process.
            ZITEM[] ziMainClasses = TourUtility.getMainClasses();
            TOUR_CLASSES = new String[ziMainClasses.length + 1];
            TOUR_CLASSES[0] = Tool.getString(this, R.string.text_expo_noreqirement);
            for (int i = 0; i < ziMainClasses.length; i++)
                TOUR_CLASSES[i + 1] = TourUtility.bytes2String(ziMainClasses[i].wzName);
        }

        // TOUR_CLASSES is filled above before this point because onScreenChanged hands it to the
        // spinner adapter.
        super.onCreate(savedInstanceState);
        onScreenChanged();
    }

    protected void onScreenChanged()
    {
        // Reinflates the layout and rebinds every view and listener, so it can run again; the
        // static selections are restored at the end.
        this.setContentView(R.layout.tour_search);

        // 设置界面标题
        GDTitle ttlTitle = (GDTitle)this.findViewById(R.id.ttl_title);
        ttlTitle.setText(R.string.title_toursearch);

        // init txtArea
        this.txtArea = (TextView)this.findViewById(R.id.txt_area);

        // init actxtSearch
        this.actxtSearch = (AutoCompleteTextView)this.findViewById(R.id.actxt_key_word);
        this.actxtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.actxtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean ret = false;

                // The keyboard's search action runs the same search as the search button; other
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    TourSearch.this.doSearch();
                    ret = true;
                }

                return ret;
            }
        });

        // init spnClass
        this.spnClass = (Spinner)this.findViewById(R.id.spn_class);
        this.spnClass.setPrompt(Tool.getString(this, R.string.text_tour_choosetype));
        ArrayAdapter<String> aryAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, TOUR_CLASSES);
        aryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.spnClass.setAdapter(aryAdapter);
        this.spnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The raw spinner position is kept and later sent as cMainClass, so 0 sends no
                // class filter.
                mMainClass = position;
            }

            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
        // Restores the class picked in an earlier instance of this screen.
        this.spnClass.setSelection(mMainClass);

        // register btnArea
        Button btnArea = (Button)this.findViewById(R.id.btn_area);
        btnArea.setOnClickListener(this);

        // init btnSearch
        Button btnSearch = (Button)this.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);

        // A code kept from an earlier visit or from the city picker is reused; otherwise the area
        // is looked up from the present car position.
        if (mAdminCode >= 0)
            setAdmincode(mAdminCode);
        else
        {
            int admincode = 0;

            // If the server throws IllegalAccessException, admincode stays 0 and mCarInfo may stay
            // null; setAdmincode then resolves 0 like any other code.
            try
            {
                mCarInfo = GDMapServer.getServer().getPresentCarInfo();
                admincode = GDMapServer.getServer().getAdminCode(mCarInfo.lon, mCarInfo.lat);
            }
            catch (IllegalAccessException e)
            {
            }

            setAdmincode(admincode);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Each focus gain triggers the soft-keyboard handler, so the keyword field gets the
        // keyboard.
        if (hasFocus)
            mShowSoftInput.sendEmptyMessage(0);

        super.onWindowFocusChanged(hasFocus);
    }

    private void setAdmincode(int admincode)
    {
        // Null means the engine found no province for this code.
        String strArea = TourUtility.getAreaName(admincode, null);

        if (strArea == null)
            Toast.makeText(this, R.string.toast_tour_notourdata, Toast.LENGTH_SHORT).show();

        // An unresolved code is stored as 0 and the label shows the no-requirement text instead of
        // an area name.
        mAdminCode = (strArea != null ? admincode : 0);
        this.txtArea.setText(strArea != null ? strArea : Tool.getString(
                this, R.string.text_tour_noreqirmentarea));
    }

    // ////////////////////////////////////////////////////////////////////
    // event handlers
    // ////////////////////////////////////////////////////////////////////
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_area:
                Intent intent1 = new Intent(this, CitySelectManager.getCitySelectActivity());
                // The city picker's reply arrives in onActivityResult under this request code.
                this.startActivityForResult(intent1, REQUEST_CODE_CITY_SELECT);
                break;

            case R.id.btn_search:
                this.doSearch();
                break;

            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not checked: any reply that carries data is applied, and a missing
        // AdminCode extra passes -1 to setAdmincode.
        if (requestCode == REQUEST_CODE_CITY_SELECT && data != null)
        {
            int admincode = data.getIntExtra("AdminCode", -1);
            setAdmincode(admincode);
        }
    }
    
    // ////////////////////////////////////////////////////////////////////
    // private & protected methods
    // ////////////////////////////////////////////////////////////////////
    private final static int REQUEST_CODE_CITY_SELECT = 0;
    /**
     * Matches the case 0 branch of onCreateDialog.
     */
    private final static int DIALOG_SEARCHING = 0;

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog ret;

        switch (id)
        {
            case 0:
                ProgressDialog pDialog = new ProgressDialog(this);
                // Not cancelable, so the dialog stays until onComplete dismisses it.
                pDialog.setCancelable(false);
                pDialog.setIndeterminate(true);
                pDialog.setMessage(Tool.getString(this, R.string.text_tour_searching));
                ret = pDialog;
                break;

            default:
                ret = super.onCreateDialog(id);
                break;
        }

        return ret;
    }

    private void doSearch()
    {
        // The keyword is trimmed, stripped of newlines and shifted to full-width characters before
        // GBK encoding; an empty keyword is sent as null bytes rather than an empty array.
        String strKeyword = this.actxtSearch.getText().toString().trim().replaceAll("\n", "");
        strKeyword = TourUtility.convertToSBC(strKeyword);

        final ZSEARCHINFO searchinfo = new ZSEARCHINFO();
        searchinfo.lAdminCode = mAdminCode;
        searchinfo.cMainClass = (short)mMainClass;
        searchinfo.lLon = (mCarInfo != null ? mCarInfo.lon : 0);
        searchinfo.lLat = (mCarInfo != null ? mCarInfo.lat : 0);
        searchinfo.wzKeyWord = TourUtility.string2Bytes("".equals(strKeyword) ? null : strKeyword);

        // Shown before the search is submitted; onComplete dismisses it.
        this.showDialog(DIALOG_SEARCHING);

        TourUtility.submitSearch(searchinfo, new TourUtility.SearchListener()
        {
            @Override
            public void onComplete(ZRESULT[] zResults)
            {
                // onComplete runs on the main looper through TourUtility's handler, so dialog and
                // UI calls are allowed here.
                TourSearch.this.dismissDialog(DIALOG_SEARCHING);

                // Null means the engine failed or found nothing; the screen stays open for another
                // try.
                if (zResults == null)
                {
                    Toast.makeText(TourSearch.this,
                            Tool.getString(TourSearch.this, R.string.toast_tour_nosearchdata),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent2 = new Intent(TourSearch.this, TourPoiList.class);
                    intent2.putExtra("InvokeClassName", TourSearch.class.getName());
                    intent2.putExtra("Title",
                            Tool.getString(TourSearch.this, R.string.title_tourseachresult));
                    // Results and the search info are handed over through a static setter before
                    // the list activity starts, and WithoutSearch is set on the intent; this
                    // screen then finishes.
                    intent2.putExtra("WithoutSearch", true);

                    TourPoiList.putSearchResults(zResults, searchinfo);

                    TourSearch.this.startActivity(intent2);
                    TourSearch.this.finish();
                }
            }
        });
    }

    /**
     * Shows the soft keyboard for the keyword field and posts itself again up to three times at 50
     * ms intervals; count belongs to this handler and is never reset, so only the first focus gain
     * gets the retries and later ones request the keyboard once.
     */
    private final Handler mShowSoftInput = new Handler()
    {
        private int count = 0;

        public void handleMessage(Message msg)
        {
            InputMethodManager imm = (InputMethodManager)TourSearch.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(TourSearch.this.actxtSearch, 0);

            if (this.count < 3)
            {
                this.count++;
                sendEmptyMessageDelayed(0, 50);
            }
        }
    };

    @Override
    protected void initOnScreenChanged(int screen)
    {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        
        // Clearing the area code makes the next visit derive the area from the car position again,
        // while the class choice is kept.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 恢复默认行政区域代码
            mAdminCode = -1;

            // Back goes to the tour menu and finishes this screen, and the key is reported as
            // handled; other keys go to the default handling.
            Intent intent = new Intent(this, TourMenu.class);
            this.startActivity(intent);
            this.finish();
            
            ret = true;
        }
        else
            ret = super.onKeyDown(keyCode, event);
        
        return ret;
    }
}
