package com.prinenia.prinenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ActivityMainTest extends AppTestBase {

	@Test
	public void startShowsFourTabsAndListsChannelZero() {
		startMain();
		String[] names = { "内涵搞笑", "杂谈吐槽", "体育游戏", "知识智力" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(tab(i), R.id.channel_item_text));
			assertEquals(i == 0, tab(i).findViewById(R.id.channel_item_text).isSelected());
		}
		assertEquals(4, pager().getAdapter().getCount());
		assertEquals(0, pager().getCurrentItem());
		// the server's order is reversed and its last element is not a post
		assertEquals(Arrays.asList("c", "a"), titles(0));
		assertFalse(isLoading(0));
	}
}
