/*
 * Holds one image slot for each photo a merchant submits during onboarding: shop logo, facade,
 * lobby, five environment shots, three ID images and two licences. Each slot is an ImageInfoBean
 * created with the model and never replaced, so a getter hands out the live object and any change
 * made through it is seen here. Choosing a new local path through a setXPath method also blanks
 * that slot's url. getEnvironmentImages joins the non-blank urls of the lobby and environment
 * slots with commas, while getFileCount counts every slot whose local path is not blank.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 商户入驻上传照片传递model
 *
 */
public class SMSubmitImagesViewModel {
    /**
     * Every slot is allocated up front, so a getter never returns null and the path setters can
     * write straight into it. The field is never reassigned, so a bean returned earlier stays tied
     * to this model.
     */
    private ImageInfoBean shopLogoBean = new ImageInfoBean();
    private ImageInfoBean facadeBean = new ImageInfoBean();
    private ImageInfoBean lobbyBean = new ImageInfoBean();
    private ImageInfoBean environment1Bean = new ImageInfoBean();
    private ImageInfoBean environment2Bean = new ImageInfoBean();
    private ImageInfoBean environment3Bean = new ImageInfoBean();
    private ImageInfoBean environment4Bean = new ImageInfoBean();
    private ImageInfoBean environment5Bean = new ImageInfoBean();

    /**
     * The three ID images are counted by getFileCount but left out of getEnvironmentImages.
     */
    private ImageInfoBean frontViewBean = new ImageInfoBean();
    private ImageInfoBean reverseSideBean = new ImageInfoBean();
    private ImageInfoBean handheldIdBean = new ImageInfoBean();

    /**
     * The two licences are likewise counted by getFileCount only.
     */
    private ImageInfoBean hygienicLicenseBean = new ImageInfoBean();
    private ImageInfoBean businessLicenseBean = new ImageInfoBean();

    public ImageInfoBean getShopLogoBean() {
        return shopLogoBean;
    }

    /**
     * The url is reset to "" on every new path, so the slot's old url becomes blank and
     * environmentAppend skips it until a url is set again through the bean. Every other setXPath
     * method below follows the same two steps.
     */
    public void setShopLogoPath(String shopLogoPath) {
        this.shopLogoBean.setPath(shopLogoPath);
        this.shopLogoBean.setUrl("");
    }

    public ImageInfoBean getFacadeBean() {
        return facadeBean;
    }

    public void setFacadePath(String facadePath) {
        this.facadeBean.setPath(facadePath);
        this.facadeBean.setUrl("");
    }

    public ImageInfoBean getLobbyBean() {
        return lobbyBean;
    }

    public void setLobbyPath(String lobbyPath) {
        this.lobbyBean.setPath(lobbyPath);
        this.lobbyBean.setUrl("");
    }

    public ImageInfoBean getEnvironment1Bean() {
        return environment1Bean;
    }

    public void setEnvironment1Path(String environment1Path) {
        this.environment1Bean.setPath(environment1Path);
        this.environment1Bean.setUrl("");
    }

    public ImageInfoBean getEnvironment2Bean() {
        return environment2Bean;
    }

    public void setEnvironment2Path(String environment2Path) {
        this.environment2Bean.setPath(environment2Path);
        this.environment2Bean.setUrl("");
    }

    public ImageInfoBean getEnvironment3Bean() {
        return environment3Bean;
    }

    public void setEnvironment3Path(String environment3Path) {
        this.environment3Bean.setPath(environment3Path);
        this.environment3Bean.setUrl("");
    }

    public ImageInfoBean getEnvironment4Bean() {
        return environment4Bean;
    }

    public void setEnvironment4Path(String environment4Path) {
        this.environment4Bean.setPath(environment4Path);
        this.environment4Bean.setUrl("");
    }

    public ImageInfoBean getEnvironment5Bean() {
        return environment5Bean;
    }

    public void setEnvironment5Path(String environment5Path) {
        this.environment5Bean.setPath(environment5Path);
        this.environment5Bean.setUrl("");
    }

    public ImageInfoBean getFrontViewBean() {
        return frontViewBean;
    }

    public void setFrontViewPath(String frontViewPath) {
        this.frontViewBean.setPath(frontViewPath);
        this.frontViewBean.setUrl("");
    }

    public ImageInfoBean getReverseSideBean() {
        return reverseSideBean;
    }

    public void setReverseSidePath(String reverseSidePath) {
        this.reverseSideBean.setPath(reverseSidePath);
        this.reverseSideBean.setUrl("");
    }

    public ImageInfoBean getHandheldIdBean() {
        return handheldIdBean;
    }

    public void setHandheldIdPath(String handheldIdPath) {
        this.handheldIdBean.setPath(handheldIdPath);
        this.handheldIdBean.setUrl("");
    }

    public ImageInfoBean getHygienicLicenseBean() {
        return hygienicLicenseBean;
    }

    public void setHygienicLicensePath(String hygienicLicensePath) {
        this.hygienicLicenseBean.setPath(hygienicLicensePath);
        this.hygienicLicenseBean.setUrl("");
    }

    public ImageInfoBean getBusinessLicenseBean() {
        return businessLicenseBean;
    }

    public void setBusinessLicensePath(String businessLicensePath) {
        this.businessLicenseBean.setPath(businessLicensePath);
        this.businessLicenseBean.setUrl("");
    }

    /**
     * Urls are joined in a fixed order: lobby, then environment1 to environment5; facade and logo
     * are never included. For example, lobby "a", environment1 blank and environment2 "b" give
     * "a,b". If all six are blank the result is "".
     */
    public String getEnvironmentImages() {
        StringBuilder environmentImages = new StringBuilder();
        environmentAppend(environmentImages, lobbyBean);
        environmentAppend(environmentImages, environment1Bean);
        environmentAppend(environmentImages, environment2Bean);
        environmentAppend(environmentImages, environment3Bean);
        environmentAppend(environmentImages, environment4Bean);
        environmentAppend(environmentImages, environment5Bean);

        return environmentImages.toString();
    }

    /**
     * Null beans and urls that StringUtils.isTrimEmpty reports as empty are skipped. A comma is
     * added only when the builder already holds text, so there is no leading or doubled comma. A
     * builder that is not empty on entry gets a comma before the first url.
     */
    public void environmentAppend(StringBuilder builder, ImageInfoBean bean) {
        if (null != bean) {
            if (!StringUtils.isTrimEmpty(bean.getUrl())) {
                if (0 != builder.length()) {
                    builder.append(",");
                }
                builder.append(bean.getUrl());
            }
        }
    }

    /**
     * Counts slots whose path is not trim-empty, across all 13 slots, giving a value from 0 to 13.
     * The url is not consulted, so a slot that has only a url is not counted. For example, a logo
     * path plus a front ID path gives 2.
     */
    public int getFileCount() {
        int count = 0;
        if (!StringUtils.isTrimEmpty(shopLogoBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(facadeBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(lobbyBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(environment1Bean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(environment2Bean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(environment3Bean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(environment4Bean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(environment5Bean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(frontViewBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(reverseSideBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(handheldIdBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(hygienicLicenseBean.getPath())) {
            count++;
        }

        if (!StringUtils.isTrimEmpty(businessLicenseBean.getPath())) {
            count++;
        }

        return count;
    }

    /**
     * Path and url are independent strings here; only the outer setXPath methods link them by
     * clearing url when path changes.
     */
    public static class ImageInfoBean {
        /**
         * The id starts as "-1", and only setId changes it.
         */
        private String id = "-1";
        private String path;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
