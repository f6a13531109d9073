package com.elsatro.gess.product.msg.rsp;

import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.RspBase;

/**
 * 提示集合操作
 *
 * @MStype=T1090
 * @MSsubSys=Product
 */
public class RspT1090 extends RspBase {

    /**
     * 操作标志
     *
     * @MSformat-%6d
     */
    public int oper_flag = 0;
    /**
     * 返回所有的提示线程在map表里的基本信息,值对象为MambPromptThread
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptThread
     */
    public ArrayListMsg alm_thread = new ArrayListMsg();
    /**
     * 返回所有的提示线程在map表里的循环命令基本信息,值对象为MambPromptThreadCycle
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptThreadCycle
     */
    public ArrayListMsg alm_cycle = new ArrayListMsg();
    /**
     * 返回所有的提示集合在map表里的基本信息,值对象为MambPromptCollectionMap
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptCollectionMap
     */
    public ArrayListMsg alm_map = new ArrayListMsg();
    /**
     * 返回所有的提示集合在map表里的集合的对应索引基本信息,值对象为MambPromptCollection
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptCollection
     */
    public ArrayListMsg alm_collection = new ArrayListMsg();
    /**
     * 返回所有的提示集合在map表里的映射详细信息,值对象为MambPromptCollectionMapDetail
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptCollectionMapDetail
     */
    public ArrayListMsg alm_map_detail = new ArrayListMsg();
    /**
     * 返回所有的提示集合在collection表里的名字（参数名=参数值）详细信息,值对象为MambPromptCollectionDetail
     *
     * @MSformat-%s
     * @MSmessageClass-com.elsatro.gess.product.data.msg.g6000.MambPromptCollectionDetail
     */
    public ArrayListMsg alm_coll_detail = new ArrayListMsg();

}
