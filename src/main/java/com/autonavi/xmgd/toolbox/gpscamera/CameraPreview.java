/*
 * Full-screen camera activity that takes one geotagged photo and hands it off for sending.
 * onCreate places a Preview surface under a shutter button. The Preview's surface callbacks open
 * the camera, configure sizes, start the preview, and release the camera when the surface goes
 * away. The shared mCamera and previewStarted fields link the two parts, so the button fires only
 * after surfaceChanged has started the preview. The JPEG callback tags the image with the map
 * engine's current longitude and latitude, saves it through GpsCamera, sends it, and finishes the
 * activity.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.util.GDActivity;
import com.meltadex.mek.MAPINFO;
import com.meltadex.mek.MapEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraPreview extends GDActivity {
	private Preview mPreview;
	private Camera mCamera;
	private RelativeLayout rootLayout;
	private Button shutterButton;
	private Parameters parameters;
	/**
	 * Set true only once surfaceChanged has started the preview, so a press before then never
	 * reaches takePicture on an unopened or unconfigured camera.
	 */
	private boolean previewStarted = false;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rootLayout=new RelativeLayout(this);
        mPreview=new Preview(this);
        rootLayout.addView(mPreview);

        shutterButton=new Button(this);
        shutterButton.setText("");

        shutterButton.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                if(previewStarted) {
					// Cleared before takePicture so repeated taps during the capture do nothing;
					// it is not set again, because the activity finishes after the picture.
					previewStarted = false;
					mCamera.takePicture(new ShutterCallback() {
						public void onShutter() {}
                	}, new PictureCallback() {
                		public void onPictureTaken(byte[] data, Camera camera) {}
            		}, new PictureCallback() {
                		// Only this third callback, which receives the JPEG data, does work; the
                		// shutter and raw callbacks are empty. The coordinates come from
                		// MEK_GetMapInfo at capture time, not from the camera.
                		public void onPictureTaken(byte[] data, Camera camera) {
                			if(data != null) {
								MAPINFO mi = new MAPINFO();
								MapEngine.MEK_GetMapInfo( mi );								
								String path = GpsCamera.getInstance(CameraPreview.this).saveJepg(data, mi.lLon, mi.lLat);
								// saveJepg returns null on any failure, and then nothing is sent;
								// the activity finishes either way.
								if(path != null)
								{
									File f = new File(path);								
									GpsCamera.getInstance(CameraPreview.this).sendMMS(f);	
								}
                			}
                			finish();
                		}
            		});
            	}
			}
        });

        RelativeLayout.LayoutParams ibLayout=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
        // Pins the shutter button to the right edge, over the full-size preview.
        ibLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rootLayout.addView(shutterButton,ibLayout);
        setContentView(rootLayout);  
     
    }		
	@Override
	protected void initOnScreenChanged( int ori ) 
	{	

	}

	@Override
	protected void onScreenChanged() 
	{
	}
	
    /**
     * SurfaceView whose holder callbacks own the camera's lifecycle; createdSuccess records
     * whether surfaceCreated attached the camera, and both later callbacks do nothing while it is
     * false.
     */
    class Preview extends SurfaceView implements SurfaceHolder.Callback {
        SurfaceHolder mHolder;
        boolean createdSuccess;

        Preview(Context context) {
            this(context, null);
        }

        Preview(Context context, AttributeSet attrs) {
            this(context, attrs, 0);                    
        }

        Preview(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = getHolder();
            mHolder.addCallback(this);
            // Push-buffer surfaces are what the legacy Camera preview draws into on older Android
            // releases.
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            try {
            	mCamera = Camera.open( );
                mCamera.setPreviewDisplay( holder );
                createdSuccess=true;
            } catch (IOException exception) {
                mCamera.release();
                mCamera = null;
            }
			catch (Exception e)
			{
				showToast( "无法启动照相机！" );
				createdSuccess=false;
				finish( );
			}
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        	if(createdSuccess)
        	{
	            // Surface will be destroyed when we return, so stop the preview
	            // and release the camera.
	            mCamera.stopPreview();
	            mCamera.release();
	            mCamera = null;
        	}
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Now that the size is known, set up the camera parameters and begin
            // the preview.
        	if(createdSuccess)
        	{
	            parameters = mCamera.getParameters( );
	            List<Size> previewSizes = parameters.getSupportedPreviewSizes( );
	            Size previewSize = previewSizes.get(0);
	            // Picks the supported preview size with the smallest summed width and height
	            // difference from the surface. For an 800x480 surface, 640x480 scores 160 and
	            // 800x600 scores 120, so 800x600 wins; the strict less-than keeps the earlier size
	            // on ties.
	            for(Size size : previewSizes)
	            {
	            	if(Math.abs(size.width - w) + Math.abs(size.height - h) < Math.abs(previewSize.width - w) + Math.abs(previewSize.height - h))
	            		previewSize = size;
	            }
	            parameters.setPreviewSize(previewSize.width, previewSize.height);
	            // The picture size is simply the first supported entry, in whatever order the
	            // driver reports them.
	            List<Size> pictureSizes = parameters.getSupportedPictureSizes( );
	            parameters.setPictureSize(pictureSizes.get(0).width, pictureSizes.get(0).height);
	            parameters.setJpegQuality(50);
	            parameters.setJpegThumbnailQuality(20);
	           	mCamera.setParameters( parameters );  
	            mCamera.startPreview( );
				// Only from this point on does the shutter button take a picture.
				previewStarted = true;
        	}
        }
    }
	private byte[] getDataLength(int length)
	{
		byte[] b = new byte[2];
		b[0] = (byte)((length >> 8) & 0xFF);
		b[1]= (byte)(length & 0xFF);
		return b;
	}
}
