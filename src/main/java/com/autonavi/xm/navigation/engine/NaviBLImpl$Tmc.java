package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.CFGConfigData;
import com.autonavi.xm.navigation.engine.dto.CFGGetConfigData;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.HttpHandler;
import com.autonavi.xm.util.HttpHandler$Callback;
import com.autonavi.xm.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Runs the TMC traffic cycle: login, download, parse, update, then schedule the next download. All
 * steps run on mTmcHandler's looper, so state fields are changed there.
 */
public class NaviBLImpl$Tmc implements HttpHandler$Callback {

   private static final int MAX_BUFFER_BYTES = 512;
   /**
    * Request codes tag HTTP requests; WHAT codes are handler message types.
    */
   private static final int REQUEST_CODE_DOWNLOAD = 1;
   private static final int REQUEST_CODE_LOGIN = 2;
   private static final int RETRY_DELAY_MILLIS = 20000;
   private static final int WHAT_DOWNLOAD = 3;
   private static final int WHAT_LOGIN = 2;
   private static final int WHAT_ON_LOGIN_RESULT = 5;
   private static final int WHAT_PROCESS = 4;
   final NaviBLImpl naviBL;
   /**
    * Only the first five config sections are examined. A larger count from native code is capped
    * by the array length.
    */
   private final int MAX_CFGGETCONFIGDATA_SIZE = 5;
   private boolean mIsPrepared = false;
   long mUpdatePeriod = 180000L;
   boolean mIsRunning = false;
   boolean mIsLogin = false;
   int mCurAdminCode = -1;
   private int downloadCount = 0;
   private int downloadResultCount = 0;
   private int downloadCallbackResultCount = 0;
   HttpHandler mHttpHandler;
   private NaviBLImpl$Tmc$TmcHandler mTmcHandler;
   INaviBL$GTmcCallback mTmcCallback;
   private String mTmcServerUrl;
   private String imei;
   RTLogon mRtLogon;


   NaviBLImpl$Tmc(NaviBLImpl naviBL) {
      super();
      this.naviBL = naviBL;
   }

   // Reads NetConfig.txt and applies its "TMC" section, if any.
   final void configParse() {
      InputStream stream = null;

      try {
         // The path is relative to configIniPath.
         String path = this.naviBL.configIniPath + "../../data/download/NetConfig.txt";
         File file = new File(path);
         if(file.exists()) {
            stream = new FileInputStream(file);
            int available = stream.available();
            // The buffer is sized from available() at open time. One extra byte is allocated, but
            // only `available` bytes are passed to the parser.
            ByteBuffer buffer = ByteBuffer.allocate(available + 1);
            byte[] chunk = new byte[512];

            while(true) {
               int read = stream.read(chunk);
               if(read < 0) {
                  if(Logger.IS_LOG_TMC) {
                     Log.e("tmc_trace", "TMC GDBL_Open NetConfig size:" + available + "," + buffer.array().length);
                  }

                  CFGGetConfigData[] configs = new CFGGetConfigData[5];
                  int[] count = new int[1];
                  String[] projectName = new String[1];
                  String[] projectVersion = new String[1];
                  String[] configVersion = new String[1];
                  String[] cfgHost = new String[1];
                  String[] cfgHostBak = new String[1];
                  String[] info = new String[1];
                  GStatus status = NativeNaviMid.GDNET_CFG_ConfigParse(buffer.array(), available, configs, count, projectName, projectVersion, configVersion, cfgHost, cfgHostBak, info);
                  if(Logger.IS_LOG_TMC) {
                     Log.e("tmc_trace", "TMC GDBL_Open  NetConfig result: jnCount :" + count[0] + ",jpszProjectName :" + projectName[0] + ",jpszProjectVersion :" + projectVersion[0] + ",jpszConfigVersion :" + configVersion[0] + ",jpszCfgHost :" + cfgHost[0] + ",jpszCfgHostBak :" + cfgHostBak[0] + ",jpszProjectName :" + projectName[0] + ",jlpszInfo :" + info[0] + ",status :" + status);
                  }

                  if(status == GStatus.GD_ERR_OK) {
                     int size = Math.min(count[0], configs.length);

                     for(int i = 0; i < size; ++i) {
                        CFGGetConfigData config = configs[i];
                        if(config != null && "TMC".equals(config.szName)) {
                           this.parseTmcConfig(config);
                        }
                     }
                  }
                  break;
               }

               // A zero-length read is skipped rather than ending the loop.
               if(read > 0) {
                  buffer.put(chunk, 0, read);
               }
            }
         } else if(Logger.IS_LOG_TMC) {
            Log.e("tmc_trace", "TMC GDBL_Open path not exits:" + path);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
            }
         }
      }
   }

   final void download(long delayMillis) {
      // Clears every pending message and posted Runnable, so at most one step is queued.
      this.mTmcHandler.removeCallbacksAndMessages(null);
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(3), delayMillis);
   }

   final void login(long delayMillis) {
      // Unlike download and process, this adds to the queue without clearing it.
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(2), delayMillis);
   }

   final String makeRequestUrl(String subUrl) {
      return this.mTmcServerUrl + subUrl;
   }

   final void onLoginResult(GStatus status) {
      // Sends the login result through the handler, so mIsLogin is changed on the looper.
      this.mTmcHandler.obtainMessage(5, status).sendToTarget();
   }

   private void parseTmcConfig(CFGGetConfigData config) {
      // Each "TMC" section replaces the whole logon record.
      this.mRtLogon = new RTLogon();
      this.mRtLogon.szSID = this.imei;
      String url = null;

      // Assumes pConfigData holds at least nSize entries. Entries with a null field or value are
      // skipped.
      for(int i = 0; i < config.nSize; ++i) {
         CFGConfigData configData = config.pConfigData[i];
         if(configData.szField != null && configData.szValue != null) {
            if("protocol".equals(configData.szField)) {
               String protocol = configData.szValue;
            } else if("url".equals(configData.szField)) {
               url = configData.szValue;
            } else if("provider".equals(configData.szField)) {
               this.mRtLogon.szProvider = configData.szValue;
            } else if("userid".equals(configData.szField)) {
               this.mRtLogon.szUserID = configData.szValue;
            } else if("pwd".equals(configData.szField)) {
               this.mRtLogon.szPwd = configData.szValue;
            }
         }
      }

      // If no "url" entry exists, this becomes null and prepare will fail with GD_ERR_NO_DATA.
      this.mTmcServerUrl = url;
      this.mRtLogon.szSID = this.imei;
   }

   private GStatus prepare() {
      GStatus result;
      // Prepare is done at most once and is kept across close and reopen.
      if(this.mIsPrepared) {
         result = GStatus.GD_ERR_OK;
      } else {
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC prepare : mTmcServerUrl:" + this.mTmcServerUrl);
         }

         if(this.mTmcServerUrl == null) {
            result = GStatus.GD_ERR_NO_DATA;
         } else {
            GStatus prepareStatus = NativeNaviMid.GDMID_TMC_Prepare();
            if(prepareStatus == GStatus.GD_ERR_OK) {
               int[] frequency = new int[1];
               GStatus frequencyStatus = NativeNaviMid.GDMID_TMC_GetFrequency(frequency);
               if(frequencyStatus == GStatus.GD_ERR_OK) {
                  // The native frequency is used directly as a millisecond delay. Non-positive
                  // values keep the 180000 default.
                  if(frequency[0] > 0) {
                     this.mUpdatePeriod = (long)frequency[0];
                  }

                  // One HttpHandler is created and reused for all requests.
                  if(this.mHttpHandler == null) {
                     this.mHttpHandler = new HttpHandler(this);
                  }

                  this.mIsPrepared = true;
                  result = frequencyStatus;
               } else {
                  result = frequencyStatus;
               }
            } else {
               result = prepareStatus;
            }
         }
      }

      return result;
   }

   final void process(long delayMillis) {
      if(Logger.IS_LOG_TMC) {
         Log.d("tmc_trace", "TMC prepare : process :" + delayMillis);
      }

      // Drops any pending step, so a manual update or a retry restarts the cycle from a clean
      // queue.
      this.mTmcHandler.removeCallbacksAndMessages(null);
      this.mTmcHandler.sendMessageDelayed(this.mTmcHandler.obtainMessage(4), delayMillis);
   }

   GStatus Clearup() {
      GStatus result;
      // Does nothing when native TMC is unsupported.
      if(!NativeNaviMid.GDMID_TMC_IsSupport()) {
         result = GStatus.GD_ERR_NOT_SUPPORT;
      } else {
         if(this.mTmcHandler != null) {
            this.mTmcHandler.removeCallbacksAndMessages(null);
         }

         // Native TMC is released only if prepare succeeded.
         if(this.mIsPrepared) {
            NativeNaviMid.GDMID_TMC_Release();
         }

         this.mIsRunning = false;
         // Turns off the TMC overlay on the map.
         this.naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 0);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   public GStatus GDBL_Close() {
      GStatus result;
      if(!this.mIsRunning) {
         result = GStatus.GD_ERR_NOT_START;
      } else {
         // Messages of type 5 and posted Runnables stay queued, but they check mIsRunning and do
         // nothing.
         this.mIsRunning = false;
         this.mTmcHandler.removeMessages(2);
         this.mTmcHandler.removeMessages(3);
         this.mTmcHandler.removeMessages(4);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   public GStatus GDBL_Open() {
      if(Logger.IS_LOG_TMC) {
         Log.d("tmc_trace", "TMC GDBL_Open mIsRunning:" + this.mIsRunning + ",mIsPrepared :" + this.mIsPrepared);
      }

      GStatus result;
      if(this.mIsRunning) {
         result = GStatus.GD_ERR_RUNNING;
      } else {
         // A failed prepare returns its status and leaves mIsRunning false.
         if(!this.mIsPrepared) {
            GStatus prepareStatus = this.prepare();
            if(prepareStatus != GStatus.GD_ERR_OK) {
               return prepareStatus;
            }
         }

         this.mIsRunning = true;
         this.process(0L);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   public GStatus GDBL_SelectCity(int adminCode) {
      if(Logger.IS_LOG_TMC) {
         Integer[] showTmcValue = new Integer[1];
         this.naviBL.GDBL_GetParam(GParam.G_MAP_SHOW_TMC, showTmcValue);
         Log.d("tmc_trace", "TMC GDBL_SelectCity adminCode:" + adminCode + ",showTmcValu:" + showTmcValue[0]);
      }

      GAdareaInfoEx[] areaInfo = new GAdareaInfoEx[1];
      GStatus result;
      // Requires area info with data for the code. Otherwise the current selection is kept and
      // GD_ERR_NO_DATA is returned.
      if(this.naviBL.GDBL_GetAdareaInfoEx(adminCode, areaInfo) == GStatus.GD_ERR_OK && areaInfo[0].bHasData) {
         int[] adminCodes = new int[]{adminCode};
         GStatus selectStatus = NativeNaviMid.GDMID_TMC_SelectCity(adminCodes);
         // GD_ERR_RUNNING from native code counts as a successful selection.
         if(selectStatus != GStatus.GD_ERR_OK && selectStatus != GStatus.GD_ERR_RUNNING) {
            this.mCurAdminCode = -1;
            result = selectStatus;
         } else {
            this.mCurAdminCode = adminCodes[0];
            result = GStatus.GD_ERR_OK;
         }
      } else {
         result = GStatus.GD_ERR_NO_DATA;
      }

      return result;
   }

   public GStatus GDBL_SetCallback(INaviBL$GTmcCallback mTmcCallback) {
      // Null is allowed; every caller checks for it before use.
      this.mTmcCallback = mTmcCallback;
      return GStatus.GD_ERR_OK;
   }

   public GStatus GDBL_Update() {
      GStatus result;
      if(!this.mIsRunning) {
         result = GStatus.GD_ERR_NOT_START;
      } else {
         this.process(0L);
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   /**
    * Every callback and step is posted to this looper.
    */
   GStatus Startup(Context context, Looper looper) {
      GStatus result;
      if(!NativeNaviMid.GDMID_TMC_IsSupport()) {
         result = GStatus.GD_ERR_NOT_SUPPORT;
      } else {
         this.mTmcHandler = new NaviBLImpl$Tmc$TmcHandler(this, looper);
         this.imei = this.naviBL.getImei(context);
         (new Thread(new NaviBLImpl$Tmc$1(this))).start();
         result = GStatus.GD_ERR_OK;
      }

      return result;
   }

   @Override
   public void onError(int requestCode, int errorCode) {
      this.mTmcHandler.post(new NaviBLImpl$Tmc$4(this, requestCode, errorCode));
   }

   @Override
   public void onResponse(int requestCode, String response) {}

   @Override
   public void onResponse(int requestCode, InputStream inputStream) throws IOException {
      // Reads the whole body before posting, because native parsing needs the complete buffer. An
      // empty body is posted as a zero-length array.
      ByteArrayOutputStream output = new ByteArrayOutputStream(512);
      byte[] chunk = new byte[512];

      while(true) {
         int read = inputStream.read(chunk);
         // A zero return is treated as end of stream, just like -1.
         if(read <= 0) {
            byte[] bufferResult = output.toByteArray();
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC onResponse requestCode:" + requestCode + ",bufferResult:" + bufferResult.length);
            }

            // Hands the bytes to the handler looper for parsing.
            this.mTmcHandler.post(new NaviBLImpl$Tmc$2(this, requestCode, bufferResult));
            return;
         }

         output.write(chunk, 0, read);
      }
   }

   @Override
   public void onResponseFailed(int requestCode, int responseCode) {
      // Posted so the callback runs on the handler looper.
      this.mTmcHandler.post(new NaviBLImpl$Tmc$3(this, requestCode, responseCode));
   }
}
