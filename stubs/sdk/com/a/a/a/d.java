// Stand-in for the Alipay client's payment callback type (obfuscated com.a.a.a.d): the stand-in
// service never calls it back.
package com.a.a.a;

public interface d {
}
