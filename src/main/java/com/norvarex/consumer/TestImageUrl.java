/*
 * Holds a fixed, public list of image web addresses as static data.
 */
package com.norvarex.consumer;

/**
 * Has only this static field, so it needs no instance and is read as TestImageUrl.imageThumbUrls.
 */
public class TestImageUrl {
    /**
     * Thirty entries in two blocks of fifteen; the second block repeats the first in the same
     * order, so index i and index i + 15 hold the same address for i from 0 to 14. The final
     * modifier fixes only the array reference, so any caller can still overwrite single entries,
     * and because the array is static every reader sees that change.
     */
    public static final String[] imageThumbUrls = new String[]{

            "http://a2.att.hudong.com/30/55/01300000337289123539552861406.jpg",
            "http://pic13.nipic.com/20110326/2531170_171005091515_2.jpg",
            "http://pic3.nipic.com/20090511/140081_003459259_2.jpg",
            "http://7xavvn.com2.z0.glb.qiniucdn.com/22/1369900077242_sz97y6.jpg!bigger",
            "http://img5.imgtn.bdimg.com/it/u=3807130676,1109556571&fm=21&gp=0.jpg",
            "http://e.hiphotos.baidu.com/zhidao/pic/item/b7fd5266d0160924a7764782d60735fae7cd34d3.jpg",
            "http://pic34.nipic.com/20131012/6400131_133808841000_2.jpg",
            "http://img0.imgtn.bdimg.com/it/u=110784103,1613035565&fm=21&gp=0.jpg",
            "http://img104.mypsd.com.cn/20130926/1/Mypsd_52800_201309260837500055B.jpg",
            "http://a1.att.hudong.com/53/69/01300538215484137010695336058.jpg",
            "http://imgsrc.baidu.com/baike/pic/item/a75fb6d36c954c5c960a1657.jpg",
            "http://a2.att.hudong.com/68/74/05300439213381133523747871500.jpg",
            "http://img.taopic.com/uploads/allimg/110719/1942-110GZQ53689.jpg",
            "http://img2.imgtn.bdimg.com/it/u=3223030065,542999945&fm=21&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2372309308,3482095804&fm=21&gp=0.jpg",

            "http://a2.att.hudong.com/30/55/01300000337289123539552861406.jpg",
            "http://pic13.nipic.com/20110326/2531170_171005091515_2.jpg",
            "http://pic3.nipic.com/20090511/140081_003459259_2.jpg",
            "http://7xavvn.com2.z0.glb.qiniucdn.com/22/1369900077242_sz97y6.jpg!bigger",
            "http://img5.imgtn.bdimg.com/it/u=3807130676,1109556571&fm=21&gp=0.jpg",
            "http://e.hiphotos.baidu.com/zhidao/pic/item/b7fd5266d0160924a7764782d60735fae7cd34d3.jpg",
            "http://pic34.nipic.com/20131012/6400131_133808841000_2.jpg",
            "http://img0.imgtn.bdimg.com/it/u=110784103,1613035565&fm=21&gp=0.jpg",
            "http://img104.mypsd.com.cn/20130926/1/Mypsd_52800_201309260837500055B.jpg",
            "http://a1.att.hudong.com/53/69/01300538215484137010695336058.jpg",
            "http://imgsrc.baidu.com/baike/pic/item/a75fb6d36c954c5c960a1657.jpg",
            "http://a2.att.hudong.com/68/74/05300439213381133523747871500.jpg",
            "http://img.taopic.com/uploads/allimg/110719/1942-110GZQ53689.jpg",
            "http://img2.imgtn.bdimg.com/it/u=3223030065,542999945&fm=21&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2372309308,3482095804&fm=21&gp=0.jpg",

    };
}
