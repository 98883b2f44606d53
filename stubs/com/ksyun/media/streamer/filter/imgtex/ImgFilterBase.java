// Stand-in for the KSY streamer's image filter base class.
package com.ksyun.media.streamer.filter.imgtex;

public class ImgFilterBase {
}
