package com.sellatec.smartorder.paid.utils;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by every screen for the life of the process.
 */
public class AppConstants {

    /** The cart: meals picked on the menu, kept while the guest moves between screens. */
    public static List<MealInfoBean> mealInfoList = new ArrayList<MealInfoBean>();

    /** Steps left in the chained data download of the home panel; 0 when it is done. */
    public static int downloadStepsLeft = 0;

    /** Current page index, reset to 0 when the login screen opens. */
    public static int page = 0;
}
