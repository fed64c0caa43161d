/*
 * Rendering library choices, identified by their ordinal position rather than by a stored code.
 */
package com.autonavi.xm.navigation.server;

/**
 * 渲染库类型定义
 *
 */
public enum GGraphicslib
{
    GGRAPHICS_LIB_GDI,      /**< GDI渲染模式 */ 
    GGRAPHICS_LIB_OPENGLES1_0,      /**< OpenGL1.0 ES渲染模式 */   
    GGRAPHICS_LIB_OPENGLES2_0;      /**< OpenGL2.0 ES渲染模式 */
    
  /**
   * Maps an index to a constant by position; for example, 2 gives GGRAPHICS_LIB_OPENGLES2_0, while
   * anything below 0 or from 3 up gives null.
   */
  public final static GGraphicslib valueOf(int value)
  {
    if ((value < 0) || (value >= values().length)) {
      return null;
    }
    return values()[value];
  }
}
