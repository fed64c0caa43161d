package com.autonavi.xmgd.mvc.controller;

/*
 *	说明：
 *	Controller是系统的策略类，对于同样的事件在不同的状态应有不同的反映，
 *	所以需要一个策略来做这项工作。
 *	所有与系统交互的命令均由Controller统一收集到后分发处理。
 *	Model在接到命令后作出处理，响应只有Model直接给出而绝不允许有第三方插手。
 *	即从功能上Model完全独立。
 *  
 *  Controller主要负责控制状态的转化，及调用允许在该状态下能实现的功能，
 *  对于不允许的功能可加以适当的提示
 *
 */
public final class MapController {
	/**
	 * 触摸的动作
	 */
	public static final int ACTION_TOUCH_DOWN = 0x0;
	/**
	 * Together with ACTION_TOUCH_DOWN, these are the values touchMap and touchZoomView take as
	 * action. They pair with the doTouchDown, doTouchMove and doTouchUp handlers.
	 */
	public static final int ACTION_TOUCH_MOVE = 0x1;
	public static final int ACTION_TOUCH_UP = 0x2;
	
	/**
	 * 触摸地图，根据当前的地图操作状态做相应的处理
	 * @param action
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	public void touchMap(int action, int x, int y){}
	/**
	 * 切换地图的显示模式
	 */
	public void clickViewModeSwitch(){
		
	}
	/**
	 * 放大
	 */
	public void clickZoomIn(){
		
	}
	/**
	 * 缩小
	 */
	public void clickZoomOut(){
		
	}
	/**
	 * 切换下一个路名
	 */
	public void clickNextRoadName(){
		
	}
	/**
	 * 切换下一个路面图标
	 */
	public void clickNextRoadIcon(){
		
	}
	/**
	 * 返回
	 */
	public void clickBack(){
		
	}
	/**
	 * 回到车位
	 */
	public void clickBackCar(){
		
	}
	/**
	 * 音量
	 */
	public void clickVolume(){
		
	}
	/**
	 * 当前焦点地址信息回车，在不同状态下处理不同，
	 * 在普通查看状态下是弹出快捷菜单，在拖动地图状态下
	 * 将其设该点设为目的地，如果已经有多个目的则替换
	 *最后一个，否则是添加目的，在此其次还可以判断是否
	 *设为回家，这个判断应该来自moduel，这里不做判断
	 *如果可设置成功则返回为true,否则为false
	 */
	public boolean toHere(){
		// Like every boolean command in this class, this always returns false. Callers must read
		// that as the point not being set.
		return false;
	}
	/**
	 * 如果在模拟导航下可以设置经过为当前鼠标位置，否则提示只能在模拟导航下使用
	 * @return
	 */
	public boolean passHere(){
		// Only meant for simulated navigation, but it returns false in every state. Callers cannot
		// use it to detect the mode.
		return false;
	}
	/**
	 * 设置该地址为起点，单项导航不支持！
	 * @return
	 */
	public boolean fromHere(){
		// The doc says single-leg navigation does not support setting a start. The false return is
		// the refusal callers see.
		return false;
	}
	/**
	 * 将此处添加到收藏夹
	 * @return
	 */
	public boolean addToFavorite(){
		return false;
	}
	/**
	 * 将此处添加到电子眼收藏夹
	 * @return
	 */
	public boolean addToCarmera(){
		return false;
	}
	/**
	 * 将此处设为回家点(先删除，后添加)
	 * @return
	 */
	public boolean setToHome(){
		return false;
	}
	/**
	 * 给联系人发送短信
	 * @return
	 */
	public boolean sendLocationSMS(){
		return false;
	}
	/**
	 * 给联系人发送彩信
	 * @return
	 */
	public boolean sendLocationMMS(){
		return false;
	}
	/**
	 * 进入查询界面
	 */
	public void clickSearch(){
		
	}
	/**
	 * 进入实时路况界面
	 */
	public void clickRealTraffic(){
		
	}
	/**
	 * 进入简单路径相关 界面
	 */
	public void clickRouteManage(){
		
	}
	/**
	 * 进入更多功能界面
	 */
	public void clickMore(){
		
	}
	/**
	 * 触摸放大地图
	 * @param action
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	public void touchZoomView(int action, int x, int y){}
	/////////////////////////////////////////////////////////
	//响应点击地图不同状态动作的方法
	/**
	 * 在拖动以及查看状态下识别到点击，如果识别到某POI
	 * 则弹出快捷菜单，否则移动地图
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchDown_ClickMode(int x, int y){
	
	}
	/**
	 * 在高亮的状态下移动时，高亮显示POI名称是否可点击
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchMove_ClickMode(int x, int y){
		
	}
	/**
	 * 在高亮的状态下提起时，如果识别到某POI
	 * 则弹出快捷菜单，否则显示高亮
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchUp_ClickMode(int x, int y){
		
	}
	/**
	 * 在拖动地图的状态下按下时，如果识别到某POI
	 * 保持高亮显示，否则不显示高亮
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchDown_DragMode(int x, int y){
	
	}
	/**
	 * 在拖动地图的状态下移动时，将地图按像素移动不许高亮显示
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchMove_DragMode(int x, int y){
		
	}
	/**
	 * 在拖动地图的状态下提起时，区别显示范围
	 * @param x	为屏幕坐标X
	 * @param y	为屏幕坐标Y 
	 */
	private void doTouchUp_DragMode(int x, int y){
		
	}
	/////////////////////////////////////////////////////
}
