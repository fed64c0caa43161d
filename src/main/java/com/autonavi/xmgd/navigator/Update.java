/*
 * Checks a server for a newer build of the app and of its map data, then downloads the new package
 * and hands it to the system installer. onCreate submits an XML query through the shared
 * HTTPService and shows a modal progress dialog, which the HTTP callbacks dismiss.
 * onHttpRequestFinish parses the reply into the mApk and mMap fields, compares versions, and then
 * either closes the screen with a dialog or fills in the info text. The single button moves mState
 * through idle, downloading and complete. The DownloadFile task writes new.apk to private storage
 * and keeps it only when its signatures match the installed package.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public final class Update extends GDActivity implements HTTPService.IHttpListener {
    /**
     * The same key is used to register this activity with HTTPService and to submit its query, so
     * replies to that query come back to these callbacks.
     */
    private static final int ID_LISTENER = 2014;
    private final IUpdateQuery updateApk = new UpdateQueryModel();

    private ProgressBar mProgressBar;
    private TextView mTextInfo;
    private TextView mTextProgress;
    private Button mButtonUpdate;

    /**
     * Holds IDLE, DOWNLOADING or DOWNCOMPLETE and is changed through setState, so the button label
     * always matches it; the click handler and onDestroy branch on it.
     */
    private int mState;
    private static final int IDLE = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNCOMPLETE = 2;

    /**
     * A new task is made for each download started from IDLE, because an AsyncTask instance can
     * only be executed once.
     */
    private DownloadFile mDownloadFile;
    private String mApkVersion;// 新软件版本
    private String mMapVersion;// 新地图版本
    private String mApkAddr; // 更新地址
    private String mApkDess; // 版本信息
    private String mMapDess; // 版本信息
    /**
     * Kept as the server's text and parsed with Integer.valueOf wherever it is used, so a
     * non-numeric value throws at each use.
     */
    private String mApkLen;	// 新软件包长度
    private ProgressDialog mDialog;

    /**
     * Sent as the channel_os text in every version query body.
     */
    private static final String CHANNEL = "101.031";
    private static final String HOST_URI = ServerUrls.getServerBase() + "/navisoftware/version.do";
    /**
     * Id of the pending version query, as returned by HTTPService; it is reset after the reply so
     * that reply is handled only once.
     */
    private int mQueryRequestId = -1985;

    /**
     * Result of the version comparison in onHttpRequestFinish; NEED_NEW_MAP can only replace
     * NEW_VERSION, never NO_NEW_VERSION.
     */
    private static final int NO_NEW_VERSION = 1;
    private static final int NEW_VERSION = 2;
    private static final int NEED_NEW_MAP = 3;

    public Update() {
        super();
        mState = IDLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When Global.settings_LowMemory is null, no listener is registered, no query is sent and
        // no layout is loaded; onDestroy tests the same condition so it unregisters only what was
        // registered.
        if(Global.settings_LowMemory!=null) {
            HTTPService.getService().registerListener(this, ID_LISTENER);
            doUpdate();
            onScreenChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running download so the task quits writing new.apk; mDownloadFile is set
        // whenever the state is DOWNLOADING, because the click handler sets both together.
        if(mState==DOWNLOADING) {
            mDownloadFile.cancel(true);
        }
        if(Global.settings_LowMemory!=null) {
            HTTPService.getService().unregisterListener(this);
        }
        super.onDestroy();
    }

    /**
     * Reads the value from the view bound before init replaces it, so text survives a layout
     * reload; on the first init the view is still null and the default is returned.
     */
    private String getText(TextView text, String szDefault) {
        if (text != null) {
            return text.getText().toString();
        }
        else {
            return szDefault;
        }
    }

    private int getProgress(ProgressBar progress, int nDefault) {
        if (progress != null) {
            return progress.getProgress();
        }
        else {
            return nDefault;
        }
    }

    private String getButtonText(Button button, String szDefault) {
        if (button != null) {
            return button.getText().toString();
        }
        else {
            return szDefault;
        }
    }

    /**
     * Rebinds every widget after a layout is inflated, carrying each value over from the old
     * reference; for example, a progress of 40 on the old bar is set again on the new one, and the
     * button gets a fresh listener.
     */
    private void init() {
        GDTitle title = (GDTitle) findViewById(R.id.title);
        title.setText(R.string.list_update);

        int nProgress = getProgress(mProgressBar, 0);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        mProgressBar.setProgress(nProgress);

        String szText = getText(mTextInfo, "");
        mTextInfo = (TextView) findViewById(R.id.text_info);
        mTextInfo.setText(szText);

        String szTextProgress = getText(mTextProgress, Tool.getString(this, R.string.update_waitdownload));
        mTextProgress = (TextView) findViewById(R.id.text_progress);
        mTextProgress.setText(szTextProgress);

        String szButton = getButtonText(mButtonUpdate, Tool.getString(this, R.string.update_softupdate));
        mButtonUpdate = (Button) findViewById(R.id.button_update);
        mButtonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves one step through the cycle: IDLE starts a download, DOWNLOADING
                // cancels it, and DOWNCOMPLETE installs.
                if(mState==IDLE) {
                    mDownloadFile = new DownloadFile();
                    mDownloadFile.execute(mApkAddr);
                    setState(DOWNLOADING);
                } else if(mState==DOWNLOADING) {
                    // Cancelling calls the task's onCancelled, which clears running; the read loop
                    // also checks isCancelled, so the copy stops after the current chunk.
                    setState(IDLE);
                    mDownloadFile.cancel(true);
                } else if(mState==DOWNCOMPLETE) {
                    // With the setting absent or 0, the user is sent to the application settings
                    // instead of the installer, and must press the button again after allowing the
                    // install.
                    int value = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
                    if(value==0) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                    } else {
                        // The download task made this private file world-readable so that the
                        // installer can open it through a file URI.
                        String localPath = getFileStreamPath("new.apk").getAbsolutePath();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + localPath), "application/vnd.android.package-archive");
                        startActivity(intent);
                    }
                }
            }
        });
        mButtonUpdate.setText(szButton);
    }

    /**
     * Any value other than the three states is ignored, and both mState and the label stay
     * unchanged.
     */
    private void setState(int state) {
        if(state==DOWNLOADING) {
            mState = DOWNLOADING;
            mButtonUpdate.setText(R.string.update_cancel);
        } else if(state==DOWNCOMPLETE) {
            mState = DOWNCOMPLETE;
            mButtonUpdate.setText(R.string.update_setup);
        } else if(state==IDLE) {
            mState = IDLE;
            mButtonUpdate.setText(R.string.update_softupdate);
        }
    }

    private void doUpdate() {
        // No new query is submitted while the checking dialog is still showing, so repeated calls
        // during a pending check send nothing extra.
        if (null == mDialog || false == mDialog.isShowing()) {
            // Start request update info
            boolean bSuccess = doQueryRequest();
            if (bSuccess) {
                // The indeterminate dialog is shown only after the submit succeeds; the finish,
                // exception and timeout callbacks dismiss it.
                mDialog = ProgressDialog.show(this, "", Tool.getString(this, R.string.update_checkversion), true);
                mDialog.setTitle(R.string.list_update);
            }
        }
    }

    /**
     * HTTPService returns the new request id through a one-element array, and that id is kept only
     * when the submit succeeds.
     */
    private boolean doQueryRequest() {
        boolean bSuccess = true;
        String szData = asmQueryReqData();

        // Upload body
        int request[] = new int[1];
        bSuccess = HTTPService.getService().submitUploadRequest(HOST_URI, szData.getBytes(), request, ID_LISTENER, 6);
        if (bSuccess) {
            mQueryRequestId = request[0];
        }
        return bSuccess;
    }

    /**
     * Builds the query body opg, holding activitycode, processtime, actioncode and svccont with
     * info and channel_os, declared as GBK and standalone.
     */
    private String asmQueryReqData() {
        XmlSerializer s = Xml.newSerializer();
        StringWriter sw = new StringWriter();

        try {
            s.setOutput(sw);
            s.startDocument("GBK", true);

            // opg
            s.startTag("", "opg");

            // activitycode
            s.startTag("", "activitycode");
            s.text("0001");
            s.endTag("", "activitycode");

            // processtime
            s.startTag("", "processtime");
            // processtime is the device's local time as 14 digits: year, month, day, hour, minute
            // and second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            String szTime = sdf.format(date);
            s.text(szTime);
            s.endTag("", "processtime");

            // actioncode
            s.startTag("", "actioncode");
            s.text("0");
            s.endTag("", "actioncode");

            // svccont
            s.startTag("", "svccont");
            s.startTag("", "info");
            s.startTag("", "channel_os");
            s.text(CHANNEL);
            s.endTag("", "channel_os");
            s.endTag("", "info");
            s.endTag("", "svccont");

            // opg
            s.endTag("", "opg");

            s.endDocument();
        } catch (Exception e) {
            // Serializer errors are rethrown unchecked, so doQueryRequest has no false return for
            // a body that failed to build.
            throw new RuntimeException(e);
        }

        return sw.toString();
    }

    @Override
    protected void initOnScreenChanged(int ori) {
        init();
    }

    @Override
    protected void onScreenChanged() {
        // Both orientations use the same update layout.
        doScreenChanged(R.layout.update, R.layout.update); // screen
    }

    @Override
    public void onHttpException(Exception e, int requestId, int percent) {
        // On a network error the screen shows a toast and closes, so no update state survives.
        mDialog.dismiss();
        showToast(Tool.getString(this, R.string.update_servererror));
        finish();
    }

    @Override
    public void onHttpRequestByteReceived(int requestId, int total, int received) {
    }

    @Override
    public void onHttpRequestFinish(byte[] data, int length, int requestId, int requestType) {
        // The dialog is dismissed for any finished request, before the request id is checked.
        mDialog.dismiss();

        if (requestId == mQueryRequestId) {
            mQueryRequestId = -1985;
            DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities in the server response
            try {
                // External general and parameter entities are turned off for the server reply; a
                // parser that rejects these features keeps its defaults.
                dFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // parser does not support these features
            }
            try {
                DocumentBuilder builder = dFactory.newDocumentBuilder();
                ByteArrayInputStream is = new ByteArrayInputStream(data, 0, length);
                Document doc = builder.parse(is);
                Element e = doc.getDocumentElement(); // opg

                // The first text of rsptype decides the branch; if the element or its text is
                // missing, the exception is caught below and shown as a toast.
                Node response = e.getElementsByTagName("rsptype").item(0);
                Node type = response.getFirstChild();
                String szType = type.getNodeValue();

                if (szType.equalsIgnoreCase("ok")) {
                    boolean bNoApk = true;
                    // Scans every name element in the reply. The parent of one whose text is apk
                    // supplies addr, ver, len and dess, and the parent of one reading map supplies
                    // ver and dess; a later match overwrites an earlier one.
                    NodeList nameNode = e.getElementsByTagName("name");
                    int nNameSize = nameNode.getLength();

                    for (int i = 0; i < nNameSize; i++) {
                        Node namenode = nameNode.item(i);
                        Node name = namenode.getFirstChild();
                        String szName = name.getNodeValue();
                        if( szName.equalsIgnoreCase("apk") ) {
                            bNoApk = false;
                            Node infoNode = namenode.getParentNode();
                            NodeList infoNodeList = infoNode.getChildNodes();
                            for(int j=0; j<infoNodeList.getLength(); j++) {
                                Node nodeChild = infoNodeList.item(j);
                                if( nodeChild.getNodeName().equalsIgnoreCase("addr") ) {
                                    Node addr = nodeChild.getFirstChild();
                                    mApkAddr = addr.getNodeValue();  //更新地址
                                }
                                if( nodeChild.getNodeName().equalsIgnoreCase("ver")) {
                                    Node ver = nodeChild.getFirstChild();
                                    mApkVersion = ver.getNodeValue();  //新软件版本
                                }
                                if( nodeChild.getNodeName().equalsIgnoreCase("len")) {
                                    Node len = nodeChild.getFirstChild();
                                    mApkLen = len.getNodeValue();  //新软件包长度
                                }
                                if( nodeChild.getNodeName().equalsIgnoreCase("dess")) {
                                    mApkDess = "";
                                    // Each child of dess adds its first text and a newline, so two
                                    // children reading A and B give "A\nB\n".
                                    for(int k=0; k<nodeChild.getChildNodes().getLength(); k++) {
                                        Node dessChild = nodeChild.getChildNodes().item(k);
                                        Node text = dessChild.getFirstChild();
                                        mApkDess += text.getNodeValue() + "\n";
                                    }
                                }
                            }
                        } else if( szName.equalsIgnoreCase("map") ) {
                            Node infoNode = namenode.getParentNode();
                            NodeList infoNodeList = infoNode.getChildNodes();
                            for(int j=0; j<infoNodeList.getLength(); j++) {
                                Node nodeChild = infoNodeList.item(j);
                                if( nodeChild.getNodeName().equalsIgnoreCase("ver")) {
                                    Node ver = nodeChild.getFirstChild();
                                    mMapVersion = ver.getNodeValue();  //新地图版本
                                }
                                if( nodeChild.getNodeName().equalsIgnoreCase("dess")) {
                                    mMapDess = "";
                                    for(int k=0; k<nodeChild.getChildNodes().getLength(); k++) {
                                        Node dessChild = nodeChild.getChildNodes().item(k);
                                        Node text = dessChild.getFirstChild();
                                        mMapDess += text.getNodeValue() + "\n";
                                    }
                                }
                            }
                        }
                    }
                    // A reply without an apk entry is treated as up to date: the dialog's only
                    // button closes the screen.
                    if(bNoApk) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.update_mostnew)
                                .setCancelable(false)
                                .setTitle(R.string.list_update)
                                .setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                })
                                .create().show();
                        return;
                    }

                    int nFlag = NO_NEW_VERSION;
                    //处理Apk信息
                    String[] szNew = mApkVersion.split("\\.");
                    String[] szCur = getString(R.string.version_code).split("\\.");
                    if(szNew[0].compareTo(szCur[0])>0) {
                        nFlag = NEW_VERSION; // 服务器端较新的更大版本号
                    } else if(szNew[0].compareTo(szCur[0])==0 && szNew[3].compareTo(szCur[3])>0) { // 小版本查询
                        nFlag = NEW_VERSION; // 服务器端较新的更大版本号
                    }

                    //处理地图信息
                    if(nFlag==NEW_VERSION) {
                        // The map is checked only when the app is newer. The map engine's
                        // installed map version is compared with the server's, ignoring case, and
                        // any difference gives NEED_NEW_MAP.
                        NAVIVERSION navIver = new NAVIVERSION();
                        MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA, navIver);
                        String szCurMapVer = Tool.getString(navIver.Map.szVersion);
                        if( !szCurMapVer.equalsIgnoreCase(mMapVersion) ) {
                            nFlag = NEED_NEW_MAP;
                        }
                    }

                    // 版本判断
                    if(nFlag==NO_NEW_VERSION) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.update_mostnew)
                                .setCancelable(false)
                                .setTitle(R.string.list_update)
                                .setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                })
                                .create().show();
                        return;
                    } else if(nFlag==NEED_NEW_MAP) {
                        new AlertDialog.Builder(this)
                        .setMessage(Tool.getString(this, R.string.update_warn1)+
                                    Tool.getString(this, R.string.update_warn2)+
                                    mMapVersion+Tool.getString(this, R.string.update_warn3)+
                                    Tool.getString(this, R.string.update_warn4))
                        .setCancelable(false)
                        .setTitle(R.string.list_update)
                        .setPositiveButton(R.string.update_softupdate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        })
                        .create().show();
                    }

                    // The size is shown in KB by integer division, so a len of 2500000 shows
                    // 2441Kb.
                    int nApkLen = Integer.valueOf(mApkLen);
                    mTextInfo.setText(Tool.getString(this, R.string.update_appversion)+mApkVersion+"\n"+
                                      Tool.getString(this, R.string.update_apksize)+nApkLen/1024+"Kb\n"+
                                      mApkDess);
                    mTextInfo.append("\n"+Tool.getString(this, R.string.update_mapversion)+mMapVersion+"\n"+mMapDess);

                } else {
                    // For a reply other than ok, the rspcode text is added to the failure toast,
                    // and the screen stays open with no download address set.
                    NodeList codeNode = e.getElementsByTagName("rspcode");
                    Node namenode = codeNode.item(0);
                    Node code = namenode.getFirstChild();
                    String szCode = code.getNodeValue();
                    showToast(Tool.getString(this, R.string.update_requestfail)+szCode);
                }
            } catch (Exception ex) {
                // Any parse or lookup failure in the reply is shown only as the exception's text.
                showToast(ex.toString());
            }
        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] data, int length, int requestId,
            int requestType) {
    }

    /**
     * Returns true only when the archive can be read, has this app's package name, and its
     * signature array equals the installed one element by element, in order. It is called from the
     * download task's background thread.
     */
    private boolean hasSameSignatures(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onHttpTimeOut(String szInfo, int requestId, int percent) {
        mDialog.dismiss();
        showToast(Tool.getString(this, R.string.update_timeout));
        finish();
    }

    /**
     * Takes the download URL, publishes percentages as strings, and returns "ok", "cancel" or
     * "invalid".
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        /**
         * Cleared by onCancelled and read in doInBackground, so a cancel both stops the loop and
         * skips the signature check.
         */
        private boolean running = true;
        @Override
        protected String doInBackground(String... aURL) {
            try {
                URL url = new URL(aURL[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The length reported by the server is the divisor for the percentage: 512000
                // bytes received of 1024000 publishes "50".
                int lenghtOfFile = conexion.getContentLength();

                // The bytes are read from a second stream opened on the URL; the first connection
                // only supplies the length.
                InputStream input = new BufferedInputStream(url.openStream());
                String localPath = getFileStreamPath("new.apk").getAbsolutePath();
                OutputStream output = new FileOutputStream(localPath);
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    // Checked after each read, so a cancel stops within one 1024-byte chunk; the
                    // partial file is still flushed and closed.
                    if(!running || isCancelled()) {
                        break;
                    }
                    total += count;
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // Made world-readable so that the installer, running in another process, can read
                // the file from this app's private storage.
                new File(localPath).setReadable(true, false);
                // Signatures are checked only for a download that was not cancelled; a mismatch
                // deletes the file and reports invalid.
                if (running && !hasSameSignatures(localPath)) {
                    new File(localPath).delete();
                    return "invalid";
                }
            } catch (Exception e) {
                // Any connection or file error reports invalid, which resets the button to IDLE
                // and shows the server error toast.
                return "invalid";
            }
            return running ? "ok" : "cancel";
        }
        @Override
        protected void onCancelled() {
            running = false;
        }
        @Override
        protected void onPreExecute() {
            mTextProgress.setText(R.string.update_start);
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            int nProgress = (int)(Float.parseFloat(progress[0]));
            mProgressBar.setProgress(nProgress);

            // The KB shown is worked out from the server's len and not from the bytes actually
            // read: a len of 2048000 at 25% shows "500/2000Kb   25%".
            int nApkLen = Integer.valueOf(mApkLen);
            int nCurStatus = nApkLen*nProgress/100;
            mTextProgress.setText(nCurStatus/1024+"/"+nApkLen/1024+"Kb   "+nProgress+"%");
        }
        @Override
        protected void onPostExecute(String result) {
            // Only "ok" and "invalid" change the state; any other result leaves the state as it
            // is.
            if(result.equalsIgnoreCase("ok")) {
                setState(DOWNCOMPLETE);
            } else if(result.equalsIgnoreCase("invalid")) {
                setState(IDLE);
                showToast(Tool.getString(Update.this, R.string.update_servererror));
            }
        }
    }
}
