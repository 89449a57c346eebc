// Stand-in for Baidu map's PopupClickListener: told when the popup is clicked.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
