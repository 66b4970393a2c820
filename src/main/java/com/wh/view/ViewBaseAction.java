/*
 * Contract for views that can be shown and hidden on demand.
 */
package com.wh.view;

public interface ViewBaseAction {

//默认显示界面
public void show();

//默认隐藏界面
public void hide();
}
