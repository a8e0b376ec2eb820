// Stand-in for QQ connect's error (sign-in service, not rebuilt).
package com.tencent.tauth;

public class UiError {
}
