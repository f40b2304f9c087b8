// Stand-in for the WeChat SDK's constants (outside SDK, billing service): the type of a pay answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
