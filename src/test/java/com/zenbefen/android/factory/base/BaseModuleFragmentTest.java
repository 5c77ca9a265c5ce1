/*
 * Checks how BaseModuleFragment lays itself out from its start arguments and how it reads an id
 * from a query-style string. show() packs a sign, a list-container flag and a menu height into a
 * Bundle, hosts a new fragment with them and returns it. back() then reads the back button out of
 * the fragment's action bar.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.ModWeexBaseFragmentTest;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.util.SizeUtils;

import org.junit.Test;

public class BaseModuleFragmentTest extends AppTest {

    /**
     * The three keys are the arguments each test varies: the module sign, 1 or 0 for being inside
     * a list container, and the menu height under Constants.MENU_HEIGHT.
     */
    private static BaseModuleFragment show(String sign, int fromListContainer, int menuHeight) {
        Bundle arguments = new Bundle();
        arguments.putString("sign", sign);
        arguments.putInt("isFromListContainer", fromListContainer);
        arguments.putInt(Constants.MENU_HEIGHT, menuHeight);
        BaseModuleFragment fragment = new BaseModuleFragment();
        ModWeexBaseFragmentTest.host(fragment, arguments);
        return fragment;
    }

    private static View back(BaseModuleFragment fragment) {
        // The back button is taken as the first child of the action bar, so the action bar must be
        // a ViewGroup.
        return ((ViewGroup) fragment.actionBar).getChildAt(0);
    }

    @Test
    public void backButtonUnlessInAListContainer() {
        // Outside a list container, "spot11" shows its back button; inside one (flag 1), its whole
        // action bar is GONE.
        assertEquals(View.VISIBLE, back(show("spot11", 0, 0)).getVisibility());
        BaseModuleFragment inList = show("spot11", 1, 0);
        assertEquals(View.GONE, inList.actionBar.getVisibility());
        // A level-2 module keeps its back button even there.
        BaseModuleFragment level2 = show("weex", 1, 0);
        assertEquals(View.VISIBLE, level2.actionBar.getVisibility());
        assertEquals(View.VISIBLE, back(level2).getVisibility());
    }

    @Test
    public void bottomPaddingClearsTheMenu() {
        // A menu height of 40 gives 40 dp of bottom padding, a height of 0 falls back to 50 dp,
        // and sign "more" gets no padding at all.
        assertEquals(SizeUtils.dp2px(40), show("spot11", 0, 40).getView().getPaddingBottom());
        assertEquals(SizeUtils.dp2px(50), show("spot11", 0, 0).getView().getPaddingBottom());
        assertEquals(0, show("more", 0, 0).getView().getPaddingBottom());
    }

    @Test
    public void idFromMxuParams() {
        BaseModuleFragment fragment = new BaseModuleFragment();
        // The first non-empty id wins: "a=1&id=42&id=7" gives "42". An empty value is passed over,
        // so "id=&id=7" gives "7", and an empty string gives "".
        assertEquals("42", fragment.getIdFromMxuParams("a=1&id=42&id=7"));
        assertEquals("7", fragment.getIdFromMxuParams("id=&id=7"));
        assertEquals("", fragment.getIdFromMxuParams(""));
    }
}
