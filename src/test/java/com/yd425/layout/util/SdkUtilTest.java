/*
 * Tests small helpers: the DES round trip used for stored passwords, MD5 digests of a string and
 * of a file, and the pay-order check that returns the message for the first missing field.
 */
package com.yd425.layout.util;

import com.yd425.layout.bean.PayOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    @Test
    public void passwordsAreStoredReversiblyAndDigestsAreUpperCaseHex() throws Exception {
        // The input mixes ASCII and Chinese characters, so the round trip covers multi-byte text.
        // The stored form must differ from the input and decode back to it exactly.
        String stored = DesUtil.encode("pass中文123");
        assertNotEquals("pass中文123", stored);
        assertEquals("pass中文123", DesUtil.decode(stored));
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Md5Util.MD5("123456"));
        // The file holds exactly the six UTF-8 bytes of "123456" with no line ending, so its
        // digest must equal the string digest above.
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "123456".getBytes(StandardCharsets.UTF_8));
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", Md5Util.getMd5ByFile(file));
    }

    @Test
    public void payParamsCheckNamesTheFirstMissingField() {
        // Fields are filled one at a time, in the order the check tests them. Each assert expects
        // the message for the next empty field, and an empty string once all five are set; amount
        // 6 passes the greater-than-zero rule.
        PayOrderInfo order = new PayOrderInfo();
        assertEquals("订单号不能为空", CheckUtil.checkPayParamsVaild(order));
        order.setOrder("o1");
        assertEquals("支付金额必须大于0", CheckUtil.checkPayParamsVaild(order));
        order.setAmount(6);
        assertEquals("游戏区服不能为空", CheckUtil.checkPayParamsVaild(order));
        order.setServerNum("1");
        assertEquals("游戏角色不能为空", CheckUtil.checkPayParamsVaild(order));
        order.setPlayerName("p");
        assertEquals("物品名称不能为空", CheckUtil.checkPayParamsVaild(order));
        order.setProductName("元宝");
        assertEquals("", CheckUtil.checkPayParamsVaild(order));
    }
}
