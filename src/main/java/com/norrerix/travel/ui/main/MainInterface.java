/*
 * Callbacks MainActivity implements, handed to HomeFragment to open the drawer, set icons, switch
 * pages.
 */
package com.norrerix.travel.ui.main;

public class MainInterface {
    public interface IMainActivity {
        void openDrawer(int Gravity);

        void setDarkStatus(boolean isDark);

        void setModelJump(int page, int secondModel);
    }
}
