/*
 * Drives the current map view through the navigation engine: it changes pitch, rotation, view mode
 * and zoom, and it answers zoom-limit queries. Each operation first reads the current view info,
 * the current view handle, or both. A null info or a handle of 0 makes it do nothing or return a
 * failure status. Pitch and mode changes are followed by saving the user config, while rotation
 * and zoom are not. zoomIn and zoomOut first consult canZoomIn/canZoomOut and return
 * GD_ERR_OUT_OF_RANGE when the limit is reached.
 */
package com.autonavi.xmgd.logic;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.utility.Tool;

public class MapOperator implements IMapOperator
{
    /**
     * Engine every operation delegates to; set once in the constructor.
     */
    private INaviBL mNaviBL;
    private final static int ELEVAITON_VALUE = 10;

    public MapOperator(INaviBL naviBL)
    {
        mNaviBL = naviBL;
    }

    @Override
    public void adjustMapElevation(double elevation)
    {
        GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
        // Without view info there is no pitch to clamp against, so the request is dropped
        // silently.
        if (mapViewInfo != null)
        {
            double new_elevation;
            // A negative request lowers the pitch, and the step is clamped so the pitch never goes
            // below fMinPitchAngle.
            if (elevation < 0)
            {
                if (mapViewInfo.fPitchAngle <= mapViewInfo.fMinPitchAngle)
                {
                    // 仰角已经最小了
                    return;
                } else
                {
                    // 当前角度与边界值的差值
                    double curElevation = mapViewInfo.fPitchAngle
                            - mapViewInfo.fMinPitchAngle;
                    // Example: pitch 40, minimum 30, request -15 gives curElevation 10, min(15,
                    // 10) = 10, so new_elevation is -10 and the pitch lands exactly on the
                    // minimum.
                    new_elevation = 0 - Math.min(0 - elevation, curElevation);
                }
            } else
            {
                // Zero or positive requests raise the pitch, which is capped at 90 degrees.
                if (mapViewInfo.fPitchAngle >= 90)
                {
                    // 仰角已经最大
                    return;
                } else
                {
                    // 当前角度与边界值的差值
                    double curElevation = 90 - mapViewInfo.fPitchAngle;
                    // Example: pitch 85, request 10 gives min(10, 5) = 5, so the pitch stops at
                    // 90.
                    new_elevation = Math.min(elevation, curElevation);
                }
            }
            int hMapView = mNaviBL.getCurrentHMapView();
            // A handle of 0 means there is no current view, so neither the adjustment nor the
            // config save happens.
            if (hMapView != 0)
            {
                mNaviBL.GDBL_AdjustMapViewElevation(hMapView, new_elevation);
                // Saved so the new pitch is kept in the user config.
                mNaviBL.GDBL_SaveUserConfig();
            }
        }
    }

    @Override
    public boolean canZoomIn()
    {
        GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
        // Reports true when info is unavailable; zoomIn still returns GD_ERR_FAILED in that case
        // because it re-reads the info.
        if (mapViewInfo == null)
        {
            return true;
        } else
        {
            return canZoomIn(mapViewInfo.eScaleLevel);
        }
    }

    @Override
    public boolean canZoomIn(GZoomLevel level)
    {
        // Compares by zoomValue, so any level whose value is below ZOOM_15_M's value may zoom in.
        return level.zoomValue < GZoomLevel.ZOOM_15_M.zoomValue;
    }

    @Override
    public boolean canZoomOut()
    {
        GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
        if (mapViewInfo == null)
        {
            return true;
        } else
        {
            return canZoomOut(mapViewInfo.eScaleLevel);
        }
    }

    @Override
    public boolean canZoomOut(GZoomLevel level)
    {
        // Both bounds are exclusive, so a level equal to ZOOM_500_KM or ZOOM_MAX cannot zoom out.
        return (level.zoomValue > GZoomLevel.ZOOM_500_KM.zoomValue)
                && (level.zoomValue < GZoomLevel.ZOOM_MAX.zoomValue);
    }

    @Override
    public GMapViewMode getMapViewMode()
    {
        GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
        // Falls back to north-up mode when no view info exists.
        return mapViewInfo != null ? mapViewInfo.eMapMode
                : GMapViewMode.GMAPVIEW_MODE_NORTH;
    }

    @Override
    public void rotateMap(double degrees)
    {
        int hMapView = mNaviBL.getCurrentHMapView();
        if (hMapView != 0)
        {
            // The degrees value goes to the engine unchanged, with no range check here.
            mNaviBL.GDBL_RotateMapView(hMapView, degrees);
        }
    }

    @Override
    public void rotateStandardMap()
    {
        int hMapView = mNaviBL.getCurrentHMapView();
        if (hMapView != 0)
        {
            GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
            // Only in north-up mode: it rotates by the negated current angle, e.g. an fMapAngle of
            // 30 sends -30.
            if (mapViewInfo != null
                    && mapViewInfo.eMapMode == GMapViewMode.GMAPVIEW_MODE_NORTH)
            {
                double angle = mapViewInfo.fMapAngle;
                mNaviBL.GDBL_RotateMapView(hMapView, 0 - angle);
            }
        }
    }

    @Override
    public GStatus setMapViewMode(GMapViewMode aMapViewMode,
            boolean aMustSetTowards)
    {
        int hMapView = mNaviBL.getCurrentHMapView();
        GStatus status;
        // With no view handle, the method returns GD_ERR_FAILED without calling the engine or
        // saving config.
        if (hMapView == 0)
        {
            status = GStatus.GD_ERR_FAILED;
        } else
        {
            // Uses the ANY set-mode type and forwards the target mode and aMustSetTowards flag
            // unchanged.
            status = mNaviBL.GDBL_SetMapViewMode(hMapView,
                    GSetMapViewMode.GSETMAPVIEW_MODE_ANY, aMapViewMode,
                    aMustSetTowards);
            Tool.LOG_D("autonavi70_hmi", "[MapOperator]setMapViewMode mapViewMode:" + aMapViewMode + ",status:" + status);
            // Config is saved whatever status the engine returned.
            mNaviBL.GDBL_SaveUserConfig();
        }
        return status;
    }

    @Override
    public GStatus zoomIn()
    {
        GStatus status = GStatus.GD_ERR_FAILED;
        // The range check comes first, so GD_ERR_OUT_OF_RANGE takes precedence over the
        // missing-info and missing-handle failures.
        if (!canZoomIn())
        {
            status = GStatus.GD_ERR_OUT_OF_RANGE;
        } else
        {
            GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
            if (mapViewInfo == null)
            {
                status = GStatus.GD_ERR_FAILED;
            } else
            {
                int hMapView = mNaviBL.getCurrentHMapView();
                if (hMapView == 0)
                {
                    status = GStatus.GD_ERR_FAILED;
                } else
                {
                    // The engine's status is returned as is, with GSETMAPVIEW_LEVEL_IN and
                    // ZOOM_1_KM as the arguments.
                    status = mNaviBL.GDBL_ZoomMapView(hMapView,
                            GSetMapViewLevel.GSETMAPVIEW_LEVEL_IN,
                            GZoomLevel.ZOOM_1_KM);
                }
            }
        }
        return status;
    }

    @Override
    public GStatus zoomOut()
    {
        GStatus status = GStatus.GD_ERR_FAILED;
        // Same order as zoomIn: the range check, then the info check, then the handle check.
        if (!canZoomOut())
        {
            status = GStatus.GD_ERR_OUT_OF_RANGE;
        } else
        {
            GMapViewInfo mapViewInfo = mNaviBL.getCurrentMapViewInfo();
            if (mapViewInfo != null)
            {
                // Logging only; it is skipped when the info is null.
                Tool.LOG_D(
                        "autonavi70_hmi", 
                        "[MapOperator] zoomOut ,fPitchAngle:" + mapViewInfo.fPitchAngle
                        + ",fMinPitchAngle:" + mapViewInfo.fMinPitchAngle
                        + ",info.eMapMode:" + mapViewInfo.eMapMode);
            }
            
            if (mapViewInfo == null)
            {
                status = GStatus.GD_ERR_FAILED;
            } else
            {
                int hMapView = mNaviBL.getCurrentHMapView();
                if (hMapView == 0)
                {
                    status = GStatus.GD_ERR_FAILED;
                } else
                {
                    // Mirrors zoomIn, passing GSETMAPVIEW_LEVEL_OUT.
                    status = mNaviBL
                            .GDBL_ZoomMapView(hMapView,
                                    GSetMapViewLevel.GSETMAPVIEW_LEVEL_OUT,
                                    GZoomLevel.ZOOM_1_KM);
                }
            }
        }
        return status;
    }
}
