package com.sellatec.smartorder.paid;

/**
 * 自定义控件属性（declare-styleable）的入口，由 R.styleable 生成
 */
public final class StyleableResources {

    public static final class styleable {
        /** 签名板：0 最小笔宽，1 最大笔宽，3 速度过滤权重（WritePadDialog.PaintView 按下标读取） */
        public static final int[] SignaturePad = R.styleable.SignaturePad;
    }
}
