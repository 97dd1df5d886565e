package aliyunoss;

public final class R {
  public static final class Attr {
    public static final int a = 0x7f010000;
    public static final int b = 0x7f010001;
    public static final int c = 0x7f010002;
    public static final int d = 0x7f010003;
    public static final int e = 0x7f010005;
    public static final int f = 0x7f010008;
    public static final int g = 0x7f010009;
    public static final int h = 0x7f01000a;
    public static final int i = 0x7f01000b;
    public static final int j = 0x7f01000c;
    public static final int k = 0x7f01000d;
    public static final int l = 0x7f01000e;
    public static final int m = 0x7f01000f;
    public static final int n = 0x7f010010;
    public static final int o = 0x7f010011;
    public static final int p = 0x7f010012;
    public static final int q = 0x7f010013;
    public static final int r = 0x7f010014;
    public static final int s = 0x7f01001e;
    public static final int t = 0x7f01001f;
    public static final int u = 0x7f010020;
    public static final int v = 0x7f010021;
    public static final int w = 0x7f010023;
    public static final int x = 0x7f010024;
    public static final int y = 0x7f010025;
    public static final int z = 0x7f010026;
    public static final int A = 0x7f010027;
    public static final int B = 0x7f010028;
    public static final int C = 0x7f010029;
    public static final int D = 0x7f01002b;
  }
  public static final class Drawable {
    public static final int a = 0x7f020000;
    public static final int b = 0x7f020001;
    public static final int c = 0x7f020007;
    public static final int d = 0x7f020008;
  }

  public static final class Layout {
    public static final int a = 0x7f030004;
    public static final int b = 0x7f030005;
    public static final int c = 0x7f030006;
    public static final int d = 0x7f030007;
    public static final int e = 0x7f030008;
    public static final int f = 0x7f030009;
    public static final int g = 0x7f03000a;
    public static final int h = 0x7f03000b;
    public static final int i = 0x7f03000c;
    public static final int j = 0x7f03000d;
    public static final int k = 0x7f03000e;
    public static final int l = 0x7f03000f;
    public static final int m = 0x7f030010;
    public static final int n = 0x7f030011;
    public static final int o = 0x7f030012;
    public static final int p = 0x7f030013;
    public static final int q = 0x7f030014;
    public static final int r = 0x7f030015;
    public static final int s = 0x7f030016;
    public static final int t = 0x7f030017;
    public static final int u = 0x7f030018;
    public static final int v = 0x7f030019;
  }

  public static final class Id {
    public static final int a = 0x7f040027;
    public static final int b = 0x7f040028;
    public static final int c = 0x7f040029;
    public static final int d = 0x7f04002a;
    public static final int e = 0x7f04002b;
    public static final int f = 0x7f04002c;
    public static final int g = 0x7f04002d;
    public static final int h = 0x7f04002e;
    public static final int i = 0x7f04002f;
    public static final int j = 0x7f040030;
    public static final int k = 0x7f040031;
    public static final int l = 0x7f040032;
  }

  public static final class String {
    public static final int a = 0x7f050000;
    public static final int b = 0x7f050001;
    public static final int c = 0x7f050002;
    public static final int d = 0x7f050003;
    public static final int e = 0x7f050004;
    public static final int f = 0x7f050005;
    public static final int g = 0x7f050006;
    public static final int h = 0x7f050007;
    public static final int i = 0x7f050008;
    public static final int j = 0x7f050009;
    public static final int k = 0x7f05000a;
    public static final int l = 0x7f05000b;
    public static final int m = 0x7f05000c;
    public static final int n = 0x7f05000d;
    public static final int o = 0x7f05000e;
    public static final int p = 0x7f05000f;
    public static final int q = 0x7f050010;
    public static final int r = 0x7f050011;
    public static final int s = 0x7f050012;
    public static final int t = 0x7f050013;
    public static final int u = 0x7f050014;
    public static final int v = 0x7f050015;
    public static final int w = 0x7f050016;
    public static final int x = 0x7f050017;
    public static final int y = 0x7f050018;
    public static final int z = 0x7f050019;
    public static final int A = 0x7f05001a;
    public static final int B = 0x7f05001b;
    public static final int C = 0x7f05001c;
    public static final int D = 0x7f05001d;
    public static final int E = 0x7f05001e;
    public static final int F = 0x7f05001f;
    public static final int G = 0x7f050020;
    public static final int H = 0x7f050022;
    public static final int I = 0x7f050023;
    public static final int J = 0x7f050024;
    public static final int K = 0x7f050025;
    public static final int L = 0x7f050026;
    public static final int M = 0x7f050029;
    public static final int N = 0x7f05002a;
    public static final int O = 0x7f05002b;
    public static final int P = 0x7f050033;
    public static final int Q = 0x7f05003c;
    public static final int R = 0x7f050043;
    public static final int S = 0x7f050044;
    public static final int T = 0x7f050045;
    public static final int U = 0x7f050046;
    public static final int V = 0x7f050047;
    public static final int W = 0x7f05004a;
    public static final int X = 0x7f05004b;
    public static final int Y = 0x7f05004c;
    public static final int Z = 0x7f05004d;
    public static final int a0 = 0x7f050050;
    public static final int b0 = 0x7f050051;
    public static final int c0 = 0x7f050052;
    public static final int d0 = 0x7f050053;
    public static final int e0 = 0x7f050057;
    public static final int f0 = 0x7f050058;
    public static final int g0 = 0x7f05005a;
    public static final int h0 = 0x7f05005d;
    public static final int i0 = 0x7f05005e;
    public static final int j0 = 0x7f05005f;
    public static final int k0 = 0x7f050060;
    public static final int l0 = 0x7f050061;
    public static final int m0 = 0x7f050062;
    public static final int n0 = 0x7f050063;
    public static final int o0 = 0x7f050064;
    public static final int p0 = 0x7f050065;
    public static final int q0 = 0x7f050066;
    public static final int r0 = 0x7f050067;
    public static final int s0 = 0x7f050068;
    public static final int t0 = 0x7f050069;
    public static final int u0 = 0x7f05006c;
    public static final int v0 = 0x7f05006d;
    public static final int w0 = 0x7f05006e;
    public static final int x0 = 0x7f05006f;
  }

  public static final class Bool {
    public static final int a = 0x7f060001;
  }

  public static final class Dimen {
    public static final int a = 0x7f070004;
    public static final int b = 0x7f070005;
    public static final int c = 0x7f070006;
    public static final int d = 0x7f07000d;
    public static final int e = 0x7f07000e;
    public static final int f = 0x7f070012;
    public static final int g = 0x7f070013;
  }

  public static final class Color {
    public static final int a = 0x7f090001;
    public static final int b = 0x7f090013;
  }
  public static final class Style {
    public static final int a = 0x7f0a0003;
    public static final int b = 0x7f0a0004;
    public static final int c = 0x7f0a0006;
    public static final int d = 0x7f0a0009;
    public static final int e = 0x7f0a000b;
    public static final int f = 0x7f0a000d;
    public static final int g = 0x7f0a000e;
  }
  public static final class Styleable {
    public static final int[] a = { 0x7f010000, 0x7f010001 };
    public static final int b = 0;
    public static final int c = 1;
    public static final int[] d = { 0x7f010003 };
    public static final int e = 0;
    public static final int[] f = { 0x7f010021, 0x7f010025 };
    public static final int g = 0;
    public static final int h = 1;
    public static final int[] i = { 0x10101a5, 0x101031f, 0x1010647, 0x7f010002, 0x7f010016 };
    public static final int j = 0;
    public static final int k = 1;
    public static final int l = 2;
    public static final int m = 3;
    public static final int n = 4;
    public static final int[] o = { 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };
    public static final int p = 0;
    public static final int q = 1;
    public static final int r = 2;
    public static final int s = 3;
    public static final int t = 4;
    public static final int u = 5;
    public static final int v = 6;
    public static final int[] w = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f01000a, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f01002b };
    public static final int x = 0;
    public static final int y = 1;
    public static final int z = 2;
    public static final int A = 3;
    public static final int B = 4;
    public static final int C = 5;
    public static final int D = 6;
    public static final int E = 7;
    public static final int F = 8;
    public static final int G = 9;
    public static final int[] H = { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513 };
    public static final int I = 0;
    public static final int J = 1;
    public static final int K = 2;
    public static final int L = 3;
    public static final int M = 4;
    public static final int N = 5;
    public static final int O = 6;
    public static final int P = 7;
    public static final int Q = 8;
    public static final int R = 9;
    public static final int S = 10;
    public static final int T = 11;
    public static final int[] U = { 0x10101a5, 0x1010514 };
    public static final int V = 0;
    public static final int W = 1;
    public static final int[] X = { 0x7f010020, 0x7f010023, 0x7f010024 };
    public static final int Y = 0;
    public static final int Z = 1;
    public static final int a0 = 2;
    public static final int[] b0 = { 0x7f010005, 0x7f010008, 0x7f010009, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
    public static final int c0 = 0;
    public static final int d0 = 1;
    public static final int e0 = 2;
    public static final int f0 = 3;
    public static final int g0 = 4;
    public static final int h0 = 5;
    public static final int i0 = 6;
    public static final int[] j0 = { 0x7f01001f, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
    public static final int k0 = 0;
    public static final int l0 = 1;
    public static final int m0 = 2;
    public static final int n0 = 3;
    public static final int o0 = 4;
  }
}
