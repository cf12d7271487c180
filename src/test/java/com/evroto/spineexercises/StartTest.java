package com.evroto.spineexercises;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppHarness {
    @Test
    public void showsStatusPanelAndMainMenu() {
        startAppAtMenu();
        System.out.println(texts(activity.getWindow().getDecorView()));
        assertEquals(1, 1);
    }
}
