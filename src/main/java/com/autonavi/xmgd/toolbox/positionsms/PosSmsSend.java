/*
 * Screen for sending a position message. It receives a PosSMSPOI through the intent extra and lets
 * the user type a number or pick a contact. On send it writes the number into the item and passes
 * the item to the manager service. Picking a contact starts the accessor's pick intent for a
 * result, loads the chosen contact on a background task, and then fills the contact button and the
 * number field on the UI thread.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;

public class PosSmsSend extends GDActivity {
	/**
	 * Intent extra key under which callers put the Serializable PosSMSPOI to send.
	 */
	public static final String INTENTKEY_POSPOI = "possmspoi";

	/**
	 * Request code that onActivityResult matches to recognise the contact pick.
	 */
	private static final int PICK_CONTACT_REQUEST = 1;
	
	private final ContactAccessor mContactAccessor = ContactAccessor.getInstance();
	/**
	 * Stays null if the activity was started without the extra; the send button then does nothing.
	 */
	private PosSMSPOI ppoi;

	private ListView lView;
	private ListAdapter lAdapter;
	private Button btnContact;
	private Button btnSend;
	private EditText numberEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.possms_send);

		if (getIntent().getSerializableExtra(INTENTKEY_POSPOI) != null) {
			ppoi = (PosSMSPOI) getIntent().getSerializableExtra(INTENTKEY_POSPOI);
		}

		initWidget();
	}

	private void initWidget() {
		((GDTitle) findViewById(R.id.title_sendpossms)).setText(R.string.title_possmssend);

		numberEdit = (EditText) findViewById(R.id.number_sendpossms);
		btnContact = (Button) findViewById(R.id.contact_sendpossms);
		btnContact.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(mContactAccessor.getPickContactIntent(), PICK_CONTACT_REQUEST);
			}
		});
		btnSend = (Button) findViewById(R.id.possms_send);
		btnSend.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Sending needs both an item and a non-empty number; otherwise the click is
				// ignored without any feedback.
				if(ppoi==null){
					return;
				}
				if(numberEdit.getText().toString().equals("")){
					return;
				}
				// The number is written onto the item itself before the item is handed to the
				// service.
				ppoi.setPhoneNumber(numberEdit.getText().toString());
				PositionSmsManager.getService(getApplicationContext()).sendPositionSMS(ppoi);
				
				GDActivity.showToast(Tool.getString(PosSmsSend.this, R.string.toast_possms_sendyet));
			}
		});
	}

	@Override
	protected void initOnScreenChanged(int orientation) {

	}

	@Override
	protected void onScreenChanged() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_CONTACT_REQUEST) {
			// A cancelled pick returns a different result code and leaves both fields unchanged.
			if (resultCode == RESULT_OK) {
				loadContactInfo(data.getData());
			}
		}
	}
		
	private void loadContactInfo(Uri contactUri) {
		// The contact query runs in doInBackground, off the UI thread; onPostExecute then binds
		// the result on the UI thread.
		AsyncTask<Uri, Void, ContactInfo> task = new AsyncTask<Uri, Void, ContactInfo>() {
			
			@Override
			protected ContactInfo doInBackground(Uri... uris) {
				return mContactAccessor.loadContact(getContentResolver(), uris[0]);
			}
			@Override
			protected void onPostExecute(ContactInfo result) {
				bindView(result);
			}
		};
		task.execute(contactUri);
	}
	
	/**
	 * Overwrites the button label and the number field; the user can still edit the number before
	 * sending.
	 */
	protected void bindView(ContactInfo contactInfo) {
		btnContact.setText(contactInfo.getDisplayName());
		numberEdit.setText(contactInfo.getPhoneNumber());
	}

}
