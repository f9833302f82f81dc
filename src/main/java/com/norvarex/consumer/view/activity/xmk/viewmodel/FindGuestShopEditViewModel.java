/*
 * Holds the state of the shop-editing form: text fields set one by one, a province/city/district
 * selection, a list of environment pictures, and fourteen picture slots. The slots are logo,
 * cover, seven environment pictures, three ID pictures and two licence pictures. Each slot is an
 * ImageInfoBean created with the object and never replaced; setXPath methods change it in place
 * through newPicture. getFileCount scans the same fourteen slots to count those holding a newly
 * chosen local file. This lets a caller size upload progress before sending.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.ShopPic;
import com.norvarex.consumer.view.activity.xmk.viewmodel.SMSubmitImagesViewModel.ImageInfoBean;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 编辑商户资料model: the shop's text fields, its region, and one ImageInfoBean per picture slot
 * (logo, cover, seven environment pictures, ID and licence pictures).
 */
public class FindGuestShopEditViewModel {
    private String sellerid;
    private String sellername;
    //省
    private AddressInfoBean provinceBean;
    //市
    private AddressInfoBean cityBean;
    //区
    private AddressInfoBean districtBean;
    //详细地址
    private String address;
    //一级类别id
    private int category;
    //二级类别id
    private int genre;
    //类别描述
    private String bewrite;
    //负责人
    private String fullname;
    //负责人电话
    private String phoneid;
    //本店电话
    private String tel;
    //折扣，如 "0.85"
    private String agio;
    //人均消费
    private String consume;
    //签约有效期开始
    private String svalidity;
    //签约有效期结束
    private String evalidity;
    //营业时间
    private String sdate;
    //所选区域文字
    private String area;
    /**
     * Coordinates as text. String.valueOf(Double.MAX_VALUE) on both means no map point has been
     * picked yet.
     */
    private String latitude = String.valueOf(Double.MAX_VALUE);
    /**
     * Longitude uses the same default as latitude. String.valueOf(Double.MAX_VALUE) is
     * "1.7976931348623157E308", so a check for "not picked" has to compare against that exact
     * text.
     */
    private String longitude = String.valueOf(Double.MAX_VALUE);
    //环境图(提交用)
    private Group<ShopPic> shopPics = new Group<ShopPic>();

    /**
     * Every slot exists from construction, so the bean getters never return null. No setter
     * replaces a bean; slots change only in place.
     */
    private ImageInfoBean logoBean = new ImageInfoBean();
    private ImageInfoBean coverBean = new ImageInfoBean();
    private ImageInfoBean environment1Bean = new ImageInfoBean();
    private ImageInfoBean environment2Bean = new ImageInfoBean();
    private ImageInfoBean environment3Bean = new ImageInfoBean();
    private ImageInfoBean environment4Bean = new ImageInfoBean();
    private ImageInfoBean environment5Bean = new ImageInfoBean();
    private ImageInfoBean environment6Bean = new ImageInfoBean();
    private ImageInfoBean environment7Bean = new ImageInfoBean();
    private ImageInfoBean identityzurlBean = new ImageInfoBean();
    private ImageInfoBean identityfurlBean = new ImageInfoBean();
    private ImageInfoBean identitynurlBean = new ImageInfoBean();
    private ImageInfoBean licenseurlBean = new ImageInfoBean();
    private ImageInfoBean licensefurlBean = new ImageInfoBean();

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public AddressInfoBean getProvinceBean() {
        return provinceBean;
    }

    public void setProvinceBean(AddressInfoBean provinceBean) {
        this.provinceBean = provinceBean;
    }

    public AddressInfoBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(AddressInfoBean cityBean) {
        this.cityBean = cityBean;
    }

    public AddressInfoBean getDistrictBean() {
        return districtBean;
    }

    public void setDistrictBean(AddressInfoBean districtBean) {
        this.districtBean = districtBean;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Category and genre are ints here, while FindGuestShopDetailViewModel keeps them as strings,
     * so copying between the two needs a conversion.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    public String getBewrite() {
        return bewrite;
    }

    public void setBewrite(String bewrite) {
        this.bewrite = bewrite;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAgio() {
        return agio;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getSvalidity() {
        return svalidity;
    }

    public void setSvalidity(String svalidity) {
        this.svalidity = svalidity;
    }

    public String getEvalidity() {
        return evalidity;
    }

    public void setEvalidity(String evalidity) {
        this.evalidity = evalidity;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Group<ShopPic> getShopPics() {
        return shopPics;
    }

    /**
     * Replaces the list object outright. Passing null makes getShopPics return null, even though
     * the field starts as an empty Group.
     */
    public void setShopPics(Group<ShopPic> shopPics) {
        this.shopPics = shopPics;
    }

    public ImageInfoBean getLogoBean() {
        return logoBean;
    }

    /**
     * Each of the fourteen setXPath methods routes through newPicture, so choosing a file always
     * resets that slot's url and id together.
     */
    public void setLogoPath(String path) {
        newPicture(logoBean, path);
    }

    public ImageInfoBean getCoverBean() {
        return coverBean;
    }

    public void setCoverPath(String path) {
        newPicture(coverBean, path);
    }

    public ImageInfoBean getEnvironment1Bean() {
        return environment1Bean;
    }

    public void setEnvironment1Path(String path) {
        newPicture(environment1Bean, path);
    }

    public ImageInfoBean getEnvironment2Bean() {
        return environment2Bean;
    }

    public void setEnvironment2Path(String path) {
        newPicture(environment2Bean, path);
    }

    public ImageInfoBean getEnvironment3Bean() {
        return environment3Bean;
    }

    public void setEnvironment3Path(String path) {
        newPicture(environment3Bean, path);
    }

    public ImageInfoBean getEnvironment4Bean() {
        return environment4Bean;
    }

    public void setEnvironment4Path(String path) {
        newPicture(environment4Bean, path);
    }

    public ImageInfoBean getEnvironment5Bean() {
        return environment5Bean;
    }

    public void setEnvironment5Path(String path) {
        newPicture(environment5Bean, path);
    }

    public ImageInfoBean getEnvironment6Bean() {
        return environment6Bean;
    }

    public void setEnvironment6Path(String path) {
        newPicture(environment6Bean, path);
    }

    public ImageInfoBean getEnvironment7Bean() {
        return environment7Bean;
    }

    public void setEnvironment7Path(String path) {
        newPicture(environment7Bean, path);
    }

    public ImageInfoBean getIdentityzurlBean() {
        return identityzurlBean;
    }

    public void setIdentityzurlPath(String path) {
        newPicture(identityzurlBean, path);
    }

    public ImageInfoBean getIdentityfurlBean() {
        return identityfurlBean;
    }

    public void setIdentityfurlPath(String path) {
        newPicture(identityfurlBean, path);
    }

    public ImageInfoBean getIdentitynurlBean() {
        return identitynurlBean;
    }

    public void setIdentitynurlPath(String path) {
        newPicture(identitynurlBean, path);
    }

    public ImageInfoBean getLicenseurlBean() {
        return licenseurlBean;
    }

    public void setLicenseurlPath(String path) {
        newPicture(licenseurlBean, path);
    }

    public ImageInfoBean getLicensefurlBean() {
        return licensefurlBean;
    }

    public void setLicensefurlPath(String path) {
        newPicture(licensefurlBean, path);
    }

    /**
     * A newly picked file replaces whatever the slot held: its url is cleared and its id goes back
     * to "-1", so the presenter uploads it and the environment list sends it as a new picture.
     */
    private void newPicture(ImageInfoBean bean, String path) {
        // All three properties are written on every call. A path of "" still sets the id to "-1",
        // but getFileCount then skips the slot because its path is blank.
        bean.setPath(path);
        bean.setUrl("");
        bean.setId("-1");
    }

    /**
     * Number of pictures submitImages will upload: slots still marked "-1" that hold a local file.
     * The upload progress is divided among them.
     */
    public int getFileCount() {
        // This array must list the same fourteen slots as the fields. A slot added to the class
        // but not here is never counted.
        ImageInfoBean[] beans = {logoBean, coverBean, environment1Bean, environment2Bean, environment3Bean,
                environment4Bean, environment5Bean, environment6Bean, environment7Bean, identityzurlBean,
                identityfurlBean, identitynurlBean, licenseurlBean, licensefurlBean};
        int count = 0;
        for (ImageInfoBean bean : beans) {
            // "-1".equals also copes with a null id. For example, logo picked with path "/a.jpg"
            // counts, and cover with server id "35" does not. A slot reset with path "  " does not
            // count either if StringUtils.isTrimEmpty treats it as empty. That gives a count of 1.
            if ("-1".equals(bean.getId()) && !StringUtils.isTrimEmpty(bean.getPath())) {
                count++;
            }
        }
        return count;
    }
}
