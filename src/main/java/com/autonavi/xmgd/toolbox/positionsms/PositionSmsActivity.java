/*
 * Lists stored position messages in an expandable list and keeps the list current. On create it
 * registers a listener with the manager service so each data change replaces the adapter's list,
 * and it unregisters that listener on destroy. Expanding a group marks that item read and
 * refreshes the list. The single options-menu entry opens a confirmation dialog that clears all
 * messages, and a second dialog offers send, delete, show-on-map and clear actions on the ppoi
 * field.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.meltadex.controls.GDTitle;

import java.util.ArrayList;

public class PositionSmsActivity extends GDActivity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DIALOG_ITEMACTION = 0;
	private final int DIALOG_ISCLEAR = 1;

	private ExpandableListView possmsLView;
	private PosSmsAdapter possmsAdapter;
	private ArrayList<PosSMSPOI> possmsList;

	/**
	 * Item that the action dialog acts on; its send, delete and show-on-map choices read this
	 * field.
	 */
	private PosSMSPOI ppoi = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_sms);

		try {
			// Called first with the application context; the no-argument getService calls used
			// afterwards declare IllegalAccessException, which this try catches.
			PositionSmsManager.getService(getApplicationContext());
			// The listener pushes each new list into the adapter; onDestroy clears it again.
			PositionSmsManager.getService().setDataChangedListener(new PositionSmsManager.IPosSMSDataChanged() {
				public void dataChanged(ArrayList<PosSMSPOI> list) {
					updateList(list);
				}
			});
			// Runs only if both service calls succeed; if either throws, the list is never bound.
			initWidget();
		} catch (IllegalAccessException ex) {
		}
	}

	private void initWidget() {
		try {
			((GDTitle) findViewById(R.id.title_possms)).setText(R.string.title_positionsms);

			possmsLView = (ExpandableListView) findViewById(R.id.list_possms);
			possmsList = PositionSmsManager.getService().getPosSMSList();

			possmsAdapter = new PosSmsAdapter(this, possmsList);
			possmsLView.setAdapter(possmsAdapter);
			// Passing null removes the default expand arrow.
			possmsLView.setGroupIndicator(null);

			possmsLView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					try {
						// Refetches the list before marking, so groupPosition indexes the
						// service's current list; if the call throws, the previous list is used
						// instead.
						possmsList = PositionSmsManager.getService().getPosSMSList();
					} catch (IllegalAccessException e) {
					}
					possmsList.get(groupPosition).setRead(true);
					updateList(possmsList);
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ITEMACTION:
			// Choices map by index: 0 opens the send screen with ppoi, 1 deletes it, 2 shows it on
			// the map and 3 clears everything; any other index does nothing.
			dialog = new AlertDialog.Builder(PositionSmsActivity.this).setTitle(R.string.alert_dialog_title).setItems(R.array.positionsms_action,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent it = new Intent(PositionSmsActivity.this, PosSmsSend.class);
								it.putExtra(PosSmsSend.INTENTKEY_POSPOI, ppoi);
								startActivity(it);
								break;
							case 1:
								try {
									PositionSmsManager.getService().deletePosSMSPOI(ppoi);
								} catch (IllegalAccessException e) {
								}
								break;
							case 2:
								try {
									PositionSmsManager.getService().showOnMap(ppoi);
								} catch (IllegalAccessException e) {
								}
								break;
							case 3:
								try {
									PositionSmsManager.getService().clearPosSMS();
								} catch (IllegalAccessException e) {
								}
								break;
							default:
								break;
							}
						}
					}).create();

			break;
		case DIALOG_ISCLEAR:
			// Confirmation for clearing everything; only OK clears, and cancel just closes the
			// dialog.
			dialog = new AlertDialog.Builder(PositionSmsActivity.this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_dialog_title).setMessage(
					R.string.dialog_message_clearpoi).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					PositionSmsManager.getService(getApplicationContext()).clearPosSMS();
				}
			}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	private void updateList(ArrayList<PosSMSPOI> list) {
		// Both steps are needed, since without notifyDataSetChanged the view keeps drawing rows
		// from the old list.
		possmsAdapter.setList(list);
		possmsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initOnScreenChanged(int orientation) {

	}

	@Override
	protected void onScreenChanged() {

	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering here stops later data changes from reaching updateList after the
			// activity is gone.
			PositionSmsManager.getService().setDataChangedListener(null);
		} catch (IllegalAccessException e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only menu item, which is why onOptionsItemSelected does not check the item id.
		menu.add(0, 0, 0, R.string.menu_clear).setIcon(R.drawable.menu_icon_clear);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		showDialog(DIALOG_ISCLEAR);
		return true;
	}
}
