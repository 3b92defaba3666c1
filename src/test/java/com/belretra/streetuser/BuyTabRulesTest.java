/*
 * Checks two rules of the buy search, which both rest on MyApplication's static tab list. The
 * first test calls the add methods directly and reads the list back as type=key labels, to see
 * which tabs are replaced in place and which are dropped. The second test opens the buy tab
 * through BuyTabTest, fills the tab list by hand and captures the parameters searchByTabs prints
 * by redirecting System.out while the search runs. The list is shared by every test, so each test
 * clears it first, or relies on openBuyTab clearing it.
 */
package com.belretra.streetuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testutil.Wait;

/** The rules the buy search rests on: the tab store in MyApplication and the parameters searchByTabs sends. */
@RunWith(RobolectricTestRunner.class)
public class BuyTabRulesTest {

	/**
	 * Builds a tab from its type, key and shown value; the checks here compare only type and key.
	 */
	static CommonSearchConditionBean tab(String type, String key, String value) {
		CommonSearchConditionBean bean = new CommonSearchConditionBean();
		bean.setmType(type);
		bean.setmKey(key);
		bean.setmValue(value);
		return bean;
	}

	/**
	 * Flattens the shared tab list to "type=key" strings in list order, so one assertEquals checks
	 * both which tabs exist and where they sit.
	 */
	static List<String> labels() {
		List<String> labels = new ArrayList<>();
		MyApplication.searchTabContainer.forEach(t -> labels.add(t.getmType() + "=" + t.getmKey()));
		return labels;
	}

	@Test
	public void singleValueTabsReplaceInPlaceAndBrandWithoutSeriesDropsOldSeries() {
		MyApplication app = MyApplication.getApp();
		// searchTabContainer is static, so tabs left over from another test would shift every
		// position checked below.
		MyApplication.searchTabContainer.clear();
		app.addSearchedCity(tab("city", "301", "广州"));
		app.addSearchBrand(tab("brandlv1", "427", "大众"), tab("brandlv2", "42701", "朗逸"));
		app.addCarSelectedTypes(Arrays.asList(tab("car_type", "59", "轿车"), tab("car_type", "8", "SUV")), "car_type");
		// A second city replaces the first where it stood, so city stays first but now has key
		// 401.
		app.addSearchedCity(tab("city", "401", "杭州"));
		// The new car_type list replaces both earlier car_type tabs (59 and 8) with the single 60,
		// in the place they held after the brand tabs.
		app.addCarSelectedTypes(Arrays.asList(tab("car_type", "60", "MPV")), "car_type");
		assertEquals(Arrays.asList("city=401", "brandlv1=427", "brandlv2=42701", "car_type=60"), labels());

		// With a null series the brand is replaced in place and the old brandlv2 tab is removed,
		// so four tabs become three.
		app.addSearchBrand(tab("brandlv1", "590", "丰田"), null);
		assertEquals(Arrays.asList("city=401", "brandlv1=590", "car_type=60"), labels());
	}

	@Test
	public void searchSendsJoinedListsSavedCityAndSortAndPagesFromOne() {
		// Calling openBuyTab by hand gives this test a reset server, a cleared tab list and a
		// loaded fragment.
		BuyTabTest buyTab = new BuyTabTest();
		buyTab.openBuyTab();
		buyTab.root.findViewById(R.id.buy_paixu).performClick();
		BuyTabTest.click((ListView) BuyTabTest.popup().findViewById(R.id.lvGroup), 3); // 按里程
		// Waiting for the least driven car to lead the list shows the sort is in force before the
		// tabs are added.
		Wait.until(() -> "3".equals(buyTab.cars().get(0).getP_id())); // 1.2万公里, the least driven in 广东
		MyApplication.searchTabContainer.addAll(Arrays.asList(tab("car_type", "59", "轿车"), tab("price", "0-3", "3万以下"),
				tab("car_type", "8", "SUV"), tab("price", "10-20", "10-20万"), tab("kilo", "k3", "1-3万公里")));

		// Page 2 is passed in directly; the captured map keeps the order in which the fragment
		// prints the parameters.
		Map<String, String> sent = sent(() -> buyTab.fragment().searchByTabs(2));
		// The two car_type tabs are joined as model=59,8, only the later price tab (10-20) is
		// sent, and city=3 is the saved city because there is no city tab.
		assertEquals("{sort=3-1, city=3, price=10-20, model=59,8, kilo=k3, p=2}", sent.toString());

		MyApplication.searchTabContainer.clear();
		// Now there is a city tab, so its key 401 is sent instead of the saved city.
		MyApplication.searchTabContainer.add(tab("city", "401", "杭州"));
		// Moves the fragment past page 1, so the keyword search below must set the page back to 1
		// itself.
		buyTab.pullUp(); // page 2 of the default list
		EditText search = (EditText) buyTab.root.findViewById(R.id.et_search);
		search.setText("丰田");
		shadowOf(buyTab.activity).setCurrentFocus(search);
		// The keyword search sends keyword and p=1, and model, price and kilo are no longer sent
		// because the tab list was cleared.
		assertEquals("{sort=3-1, city=401, keyword=丰田, p=1}", sent(() -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)).toString());
		// No car matches the keyword, yet a pull-up afterwards still asks for page 2, counting on
		// from the search's page 1.
		Wait.until(() -> buyTab.cars().isEmpty());
		assertEquals("2", sent(buyTab::pullUp).get("p"));
	}

	/** The parameters of the search that the action sends, as BuyFragment prints them before sending. */
	static Map<String, String> sent(Runnable action) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Collects everything printed while the action runs, encoded as UTF-8 so the Chinese
		// values come back intact.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			// Restoring the stream in finally keeps later output on the console even if the action
			// throws.
			System.setOut(stdout);
		}
		// LinkedHashMap keeps the print order; a key printed twice keeps its first position and
		// takes the last value.
		Map<String, String> params = new LinkedHashMap<>();
		for (String line : out.toString(StandardCharsets.UTF_8).split("\n")) {
			// Only lines of the form word:rest count as parameters; the key ends at the first
			// colon, so "p:2" gives p=2 and a value that holds more colons stays whole.
			if (line.matches("\\w+:.*")) {
				params.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1));
			}
		}
		return params;
	}
}
