/*
 * Fixes the set of widget kinds a concrete subclass must build. CreateWidgets calls the eight
 * abstract creators in a fixed order, CreateRoadIndicator first and CreateHelloYaho last, and
 * subclasses reach the shared Context through the protected field.
 */
package com.meltadex.mark;

import android.content.Context;

/*
 * 这个类用来生成所有的 小器件，即 widget。
 */
public abstract class GDWidgetFactory {
	
	// 用来存放生成widget 的 context
	protected Context context;
	
	public GDWidgetFactory(Context c) {
		context = c;
	}
	
	public final void CreateWidgets() {
		CreateRoadIndicator();
		CreateSpeedIndicator();
		CreateCarDirIndicator();
		CreateNiceSensor();
		CreateCompass();
		CreateRouteInidcator();
		CreateLittleCounter();
		CreateHelloYaho();
	}
	
	protected abstract void CreateRoadIndicator();	//"导航指示"
	protected abstract void CreateSpeedIndicator();	//"速度指针"
	protected abstract void CreateCarDirIndicator();//"车方向"
	protected abstract void CreateNiceSensor();		//"重力传感器"
	protected abstract void CreateCompass();		//"电子罗盘"
	protected abstract void CreateRouteInidcator();	//"路径节点指示"
	protected abstract void CreateLittleCounter();	//"小精灵计数"
	protected abstract void CreateHelloYaho();
	
}
